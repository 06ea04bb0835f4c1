/*
 * Holds the GalneRex storage paths and a set of enums that each wrap one text or number behind a
 * getter. Compare and store that wrapped value rather than name() or ordinal(), because the two
 * differ. RoleCode.KITCHEN has ordinal 3 but value 5, and Role.CASH_REGISTER's text is "Cash
 * Register". The path fields are public, non-final statics filled once when the class loads.
 */
package com.galnerex.model;

import android.os.Environment;

/**
 * Fixed values shared by the screens. Each enum carries the text or number the code passes on.
 * The directories are those of the GalneRex flavours; the other flavours have their own class
 * (ConstantCarePos, ConstantServicePos, ConstantTailorPos).
 */
public class Constants {

    /**
     * Read from external storage once at class load, and the three paths below are concatenated
     * from it at that moment. Reassigning DIRECTORY_MAIN later leaves them under the old root.
     * Example: with root <root>, DIRECTORY_LOG_FILES is <root>/GalneRex/logs.
     */
    public static String DIRECTORY_MAIN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GalneRex";
    public static String DIRECTORY_DATABASE_BACKUPS = DIRECTORY_MAIN + "/backups";
    public static String DIRECTORY_LOG_FILES = DIRECTORY_MAIN + "/logs";
    public static String DIRECTORY_REPORT_PROBLEM = DIRECTORY_MAIN + "/reportProblem";

    /**
     * Build flavours. Only the one whose description equals BuildConfig.FLAVOR is this build.
     */
    public enum FlavorType {
        /**
         * Only the description matches the flavour, never name(). GALNEREX_PLAYSTORE's text is
         * galnerexplaystore, with no underscore.
         */
        GALNEREX("galnerex"),
        GALNEREX_PLAYSTORE("galnerexplaystore"),
        CAREPOS("carepos"),
        SERVICEPOS("servicepos"),
        TAILORPOS("tailorpos");

        private final String description;

        FlavorType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Database file name of each flavour.
     */
    public enum Database_Name {
        /**
         * There are four file names for five flavours, since FlavorType.GALNEREX_PLAYSTORE has no
         * entry of its own here.
         */
        GALNEREX("galnerex.db"),
        CAREPOS("carepos.db"),
        SERVICEPOS("servicepos.db"),
        TAILORPOS("tailorpos.db");

        private final String description;

        Database_Name(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Subscription product ids of the Play Store flavour.
     */
    public enum GalnerexSubScriptions {
        /**
         * Each description must equal the product id text exactly, since name() is upper case, for
         * example MONTHLY3X against monthly3x.
         */
        MONTHLY("monthly"),
        MONTHLY3X("monthly3x"),
        MONTHLY6X("monthly6x"),
        YEARLY("yearly");

        private final String description;

        GalnerexSubScriptions(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * How a product or service list is shown (AppData.listOrCardQuickOrder,
     * AppData.listOrCardServiceFragment).
     */
    public enum ListType {
        LIST("list"),
        CARD("card");

        private final String description;

        ListType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Handler message of a finished background job. 1 is taken by "dismiss only".
     */
    public enum ProgressType {
        /**
         * Read it with getCode(), because the ordinal of UPDATEALLSTOCKMEALS is 0 while its code
         * is 2.
         */
        UPDATEALLSTOCKMEALS(2);

        private final int code;

        ProgressType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * What was done to a quick-order line.
     */
    public enum QuickOrderState {
        SELECTED("selected"),
        DELETE("delete"),
        SWIPE("swipe"),
        DECREASE("decrease");

        private final String description;

        QuickOrderState(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * User roles; the description is the tab and spinner text (AppData.roleCodeMap turns it into the
     * RoleCode).
     */
    public enum Role {
        /**
         * Changing a description changes both the visible text and the key under which
         * AppData.roleCodeMap finds the RoleCode.
         */
        CASH_REGISTER("Cash Register"),
        SERVICE("Service"),
        ADMIN("Admin"),
        KITCHEN("Kitchen");

        private final String description;

        Role(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Role codes stored in User.roleCode.
     */
    public enum RoleCode {
        /**
         * The codes are 1, 2, 3 and 5, so ordinal() cannot stand in for them: KITCHEN is ordinal 3
         * but code 5. Renumbering would make existing User.roleCode values point at other roles.
         */
        CASH_REGISTER(1),
        SERVICE(2),
        ADMIN(3),
        KITCHEN(5);

        private final int description;

        RoleCode(int description) {
            this.description = description;
        }

        public int getDescription() {
            return description;
        }
    }

    /**
     * SMS routes (AppData.selectedSmsOption): the device's SIM, the gateway, WhatsApp.
     */
    public enum SMSOption {
        /**
         * The codes equal the ordinals, but compare through getCode() so that reordering the
         * constants keeps AppData.selectedSmsOption values meaning the same route.
         */
        DEVICE(0),
        NETGSM(1),
        WHATSAPP(2);

        private final int code;

        SMSOption(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Selection events of the stock and user lists.
     */
    public enum StockOperaiton {
        SELECTED("selected"),
        UNSELECTED("unselected"),
        /**
         * The text is camel case (multiSelected, allMultiSelected), not name() in lower case, so
         * build comparisons from getDescription().
         */
        MULTI_SELECTED("multiSelected"),
        ALL_MULTI_SELECTED("allMultiSelected"),
        CLEAR("clear");

        private final String description;

        StockOperaiton(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Operations on users that need a check first.
     */
    public enum UserProcess {
        DELETE("delete"),
        DELETE_MULTI("deleteMulti");

        private final String description;

        UserProcess(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
