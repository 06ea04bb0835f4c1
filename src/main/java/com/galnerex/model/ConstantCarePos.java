/*
 * All four paths are built from DIRECTORY_MAIN once, when the class is first loaded. They are
 * plain non-final statics, so reassigning DIRECTORY_MAIN later leaves the other three pointing at
 * the old root.
 */
package com.galnerex.model;

import android.os.Environment;

/**
 * Directories of the CarePOS flavour: logback writes into DIRECTORY_LOG_FILES (EXT_FILES_DIR is
 * DIRECTORY_MAIN), database backups go to DIRECTORY_DATABASE_BACKUPS and the problem report zip to
 * DIRECTORY_REPORT_PROBLEM.
 */
public class ConstantCarePos {
    public static String DIRECTORY_MAIN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CarePOS";
    public static String DIRECTORY_DATABASE_BACKUPS = DIRECTORY_MAIN + "/backups";
    public static String DIRECTORY_LOG_FILES = DIRECTORY_MAIN + "/logs";
    public static String DIRECTORY_REPORT_PROBLEM = DIRECTORY_MAIN + "/reportProblem";
}
