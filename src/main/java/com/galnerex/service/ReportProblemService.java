/*
 * Builds a problem report. It saves a JPEG of a view and a database backup into the flavor's log
 * directory, writes a device and software info text file there, zips that directory into the
 * flavor's report directory, and returns an e-mail send intent with the zip attached through a
 * FileProvider URI. reportProblem clears old output and drives the sequence by calling sendMail.
 * sendMail calls collectAndCompressFiles, which calls zipFileAtPath and, through it, the recursive
 * zipSubFolder. Each step picks its flavor branch by comparing BuildConfig.FLAVOR with each
 * FlavorType description. The archive path passes from collectAndCompressFiles to sendMail through
 * the destinationFile field.
 */
package com.galnerex.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantCarePos;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.ConstantTailorPos;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.MainApplication;
import com.servicepos.BuildConfig;
import com.servicepos.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportProblemService {

	public final static Logger log = LoggerFactory.getLogger(ReportProblemService.class);
	/**
	 * Archive named by the last collectAndCompressFiles call. sendMail reads it for the body text
	 * and the attachment, so it must be set first. It is null until then and keeps its old value
	 * when no flavor branch matches.
	 */
	public File destinationFile;
	public RestaurantDataService service;

	public ReportProblemService(){
		// requireNonNull makes construction fail at once if the application's dependency component
		// has not been built.
		service = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataService();
	}
	
	/**
	 * Writes fileName into destinationPath as a zip of sourcePath. mkdir() is tried before
	 * isDirectory() for both paths, so a missing directory is created; a newly created, empty
	 * source directory yields an archive with no entries. If either path exists as a
	 * non-directory, an error is logged and no archive is written. Exceptions are logged and
	 * rethrown.
	 */
	public final void zipFileAtPath(String sourcePath, String destinationPath,String fileName) throws Throwable{
		// Copy chunk size in bytes, also used as the BufferedInputStream buffer size.
		final int BUFFER = 2048;
		try{

			File sourceFile = new File(sourcePath);
			if(sourceFile.mkdir() || sourceFile.isDirectory()){
				File target_dir=new File(destinationPath);
				if(target_dir.mkdir() || target_dir.isDirectory()){
					// The slash is added here, so destinationPath must not end with one:
					// "/x/report" and "a.zip" give "/x/report/a.zip".
					String outputPath=destinationPath+"/"+fileName;
					FileOutputStream dest = new FileOutputStream(outputPath);
					BufferedOutputStream buff = new BufferedOutputStream(dest); 
					// Closing the ZipOutputStream writes the archive's central directory. Without
					// it the zip cannot be read. It is closed also when a file cannot be read.
					try (ZipOutputStream out = new ZipOutputStream(buff)) {
					
						// A plain file becomes a single entry; a directory is walked by
						// zipSubFolder.
						if(!sourceFile.isDirectory()){
							BufferedInputStream origin = null; 
							byte data[] = new byte[BUFFER];  
							int count;	   						
							FileInputStream fi = new FileInputStream(sourcePath);   						
							origin = new BufferedInputStream(fi, BUFFER);					
						
							ZipEntry entry;
						
							try{		   							
								// The entry name is the last '/'-separated segment, so
								// "/x/logs/app.log" is stored as "app.log" with no folder part.
								String[] temp=sourcePath.split("/");
								entry = new ZipEntry(temp[temp.length-1]);	
							}catch(Throwable e){
								log.error("getLastPathComponent error. "+ Util.getErrorMsg(e));
								throw e;
							}
						
							out.putNextEntry(entry);   						
							// read returns -1 at end of stream; only the count bytes actually read
							// are written, so the final partial chunk is not padded.
							while ((count = origin.read(data, 0, BUFFER)) != -1) {   							
								out.write(data, 0, count);   							
							}
						
						}else{
							// Cutting only the parent's length keeps the top folder's name in
							// every entry: parent "/x" has length 2, so "/x/logs/a.txt" becomes
							// "/logs/a.txt".
							String parent = sourceFile.getParent();   						
							zipSubFolder(out, sourceFile, parent.length());					
						}					
					}
				}else{
					log.error("Target directory("+destinationPath+") could NOT be created:");
				}				
			}else {
				log.error("Source directory("+sourcePath+") could NOT be found");
			}
			
		}catch(Throwable e){
			log.error("zipFileAtPath error. "+ Util.getErrorMsg(e));
			throw e;
		}
	}
	
	/**
	 * Adds every regular file under folder to out, recursing into subfolders in listFiles order.
	 * Each entry name is the file path minus its first basePathLength characters. The same length
	 * is passed down, so all names stay relative to one base. Empty folders add nothing, since
	 * only files get entries. Errors are logged and rethrown, and the caller closes out.
	 */
	public final void zipSubFolder(ZipOutputStream out, File folder,	  
	        int basePathLength) throws Throwable{					
		final int BUFFER = 2048;					
		try{
			// listFiles returns null when the folder cannot be listed. The loop then throws a
			// NullPointerException, which is logged and rethrown.
			File[] fileList = folder.listFiles();			
			for(File file:fileList){			
				if(!file.isDirectory()){							
					byte data[] = new byte[BUFFER];   					
					String unmodifiedFilePath = file.getPath();			
					// With basePathLength 2, "/x/logs/sub/b.txt" becomes the entry
					// "/logs/sub/b.txt".
					String relativePath = unmodifiedFilePath.substring(basePathLength);						
					log.info("Searching SubFolders Path: "+relativePath);					
					FileInputStream fi = new FileInputStream(unmodifiedFilePath);					
					BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);    						
					try {
						ZipEntry entry = new ZipEntry(relativePath);
						out.putNextEntry(entry);
						int count;
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						// Closing in finally frees the file handle even when putNextEntry or write
						// throws.
						origin.close();
					}
					}else{    						
						// Recursion reuses the original base length, so nested files keep their
						// full path below the base.
						zipSubFolder(out, file, basePathLength);    					
					}    				
				}
		}catch(Throwable e){
			log.error("zipSubFolder error. "+ Util.getErrorMsg(e));
			throw e;
		}
	}

	
	/**
	 * Errors are logged and not rethrown, so a failed screenshot does not stop the report. Only
	 * the first branch whose flavor description equals BuildConfig.FLAVOR runs.
	 */
	public final void takeScreenshot(View v, String nowString) throws Throwable {
		// 100 is the highest quality Bitmap.compress accepts for JPEG.
		final int quality = 100;
		String filePath ="";
		try {
			File destDir;

			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ) {
				destDir = new File(Constants.DIRECTORY_LOG_FILES);
				// mkdir creates a missing log directory. If the path can neither be created nor is
				// already a directory, no screenshot is taken.
				if (destDir.mkdir() || destDir.isDirectory()) {
					// Named by the shared timestamp, so the screenshot matches the archive built
					// later in the same report.
					filePath= Constants.DIRECTORY_LOG_FILES+"/"+nowString+".jpg";

					// The drawing cache must be enabled and built before getDrawingCache returns
					// the view's pixels.
					v.setDrawingCacheEnabled(true);

					v.buildDrawingCache();

					// createBitmap copies the cache, so the copy stays valid after the cache is
					// disabled on the next line.
					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
					v.setDrawingCacheEnabled(false);

				      // Now take this bitmap and save it!
					File file = new File (filePath);;
					// try-with-resources closes the stream even when compress throws; the outer
					// catch then logs the error.
					try (FileOutputStream fout = new FileOutputStream(file)) {
						bm.compress(Bitmap.CompressFormat.JPEG, quality, fout);
						fout.flush();
					}

				} else {
					log.error("Source directory(" + Constants.DIRECTORY_LOG_FILES + ") could NOT be found");
				}
			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ) {
				// Same capture steps as the first branch, written to this flavor's log directory.
				destDir = new File(ConstantCarePos.DIRECTORY_LOG_FILES);
				if (destDir.mkdir() || destDir.isDirectory()) {
					filePath = ConstantCarePos.DIRECTORY_LOG_FILES + "/" + nowString + ".jpg";
					
					v.setDrawingCacheEnabled(true);

					v.buildDrawingCache();

					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
					v.setDrawingCacheEnabled(false);

				     /// Now take this bitmap and save it!
					File file = new File (filePath);;
					try (FileOutputStream fout = new FileOutputStream(file)) {
						bm.compress(Bitmap.CompressFormat.JPEG, quality, fout);
						fout.flush();
					}
				
				} else {
					log.error("Source directory(" + ConstantCarePos.DIRECTORY_LOG_FILES + ") could NOT be found");
				}
			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ) {
				destDir = new File(ConstantServicePos.DIRECTORY_LOG_FILES);
				if (destDir.mkdir() || destDir.isDirectory()) {
					filePath = ConstantServicePos.DIRECTORY_LOG_FILES + "/" + nowString + ".jpg";
					
					v.setDrawingCacheEnabled(true);

					v.buildDrawingCache();

					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
					v.setDrawingCacheEnabled(false);

				     /// Now take this bitmap and save it!
					File file = new File (filePath);;
					try (FileOutputStream fout = new FileOutputStream(file)) {
						bm.compress(Bitmap.CompressFormat.JPEG, quality, fout);
						fout.flush();
					}
				
				} else {
					log.error("Source directory(" + ConstantServicePos.DIRECTORY_LOG_FILES + ") could NOT be found");
				}
			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {
				destDir = new File(ConstantTailorPos.DIRECTORY_LOG_FILES);
				if (destDir.mkdir() || destDir.isDirectory()) {
					filePath = ConstantTailorPos.DIRECTORY_LOG_FILES + "/" + nowString + ".jpg";
					
					v.setDrawingCacheEnabled(true);

					v.buildDrawingCache();

					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
					v.setDrawingCacheEnabled(false);

				     /// Now take this bitmap and save it!
					File file = new File (filePath);;
					try (FileOutputStream fout = new FileOutputStream(file)) {
						bm.compress(Bitmap.CompressFormat.JPEG, quality, fout);
						fout.flush();
					}
				
				} else {
					log.error("Source directory(" + ConstantTailorPos.DIRECTORY_LOG_FILES + ") could NOT be found");
				}
			}


		} catch (Throwable e) {
			log.error("takeScreenshot error. "+ Util.getErrorMsg(e));
		}
	}
	
	/**
	 * Zips the log directory into the report directory and remembers the resulting file.
	 */
	public final void collectAndCompressFiles(String nowString) throws Throwable{
		// Fallback name. Every matching branch replaces it, and when no flavor matches nothing is
		// zipped.
		String fileName="Backup";
		String dir_path="";
		String target_dir_path="";
		try{

			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
				// Name is the flavor prefix, an underscore, the 14-digit timestamp and ".zip", so
				// reports made in different seconds get distinct archives.
				fileName = ("GalneRex".replace(" ", "")) + "_" + nowString + ".zip";
				dir_path = Constants.DIRECTORY_LOG_FILES;
				target_dir_path = Constants.DIRECTORY_REPORT_PROBLEM;
				zipFileAtPath(dir_path, target_dir_path, fileName);
				log.info("Sending file " + target_dir_path + "/" + fileName);
				// destinationFile is set even if zipping wrote nothing; the isFile check below
				// only logs that case.
				destinationFile = new File(target_dir_path + "/" + fileName);
				if (!destinationFile.isFile()) {
					log.error("File(" + target_dir_path + "/" + fileName + ") could NOT be created!");
				}
			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ) {

				fileName = ("CarePOS".replace(" ", ""))+"_" + nowString + ".zip";
				dir_path = ConstantCarePos.DIRECTORY_LOG_FILES;
				target_dir_path = ConstantCarePos.DIRECTORY_REPORT_PROBLEM;
				zipFileAtPath(dir_path, target_dir_path, fileName);
				log.info("Sending file " + target_dir_path + "/" + fileName);
				destinationFile = new File(target_dir_path + "/" + fileName);
				if (!destinationFile.isFile()){
					log.error("File(" + target_dir_path + "/" + fileName + ") could NOT be created!");
				}

			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ) {

				fileName = ("ServicePOS".replace(" ", ""))+"_" + nowString + ".zip";
				dir_path = ConstantServicePos.DIRECTORY_LOG_FILES;
				target_dir_path = ConstantServicePos.DIRECTORY_REPORT_PROBLEM;
				zipFileAtPath(dir_path, target_dir_path, fileName);
				log.info("Sending file " + target_dir_path + "/" + fileName);
				destinationFile = new File(target_dir_path + "/" + fileName);
				if (!destinationFile.isFile()){
					log.error("File(" + target_dir_path + "/" + fileName + ") could NOT be created!");
				}

			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {

				fileName = ("TailorPOS".replace(" ", ""))+"_" + nowString + ".zip";
				dir_path = ConstantTailorPos.DIRECTORY_LOG_FILES;
				target_dir_path = ConstantTailorPos.DIRECTORY_REPORT_PROBLEM;
				zipFileAtPath(dir_path, target_dir_path, fileName);
				log.info("Sending file " + target_dir_path + "/" + fileName);
				destinationFile = new File(target_dir_path + "/" + fileName);
				if (!destinationFile.isFile()){
					log.error("File(" + target_dir_path + "/" + fileName + ") could NOT be created!");
				}
			}
			
		}catch(Throwable e){
			log.error("collectAndCompressFiles error. "+ Util.getErrorMsg(e));
			// Rethrown, so sendMail and reportProblem abort instead of mailing without an archive.
			throw e;
		}
	}


	/**
	 * Takes a screenshot, backs up the database, compresses the data files and
	 * builds the e-mail intent for the report.
	 */
	public Intent reportProblem(View v, String message) throws Throwable{		
		try{
			Date now = new Date();
			// yyyyMMddHHmmss gives a 14-digit local-time stamp. Both the screenshot name and,
			// through now, the archive name and subject use it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String nowString = sdf.format(now);
			
			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
				String dir_path = Constants.DIRECTORY_LOG_FILES;
				
				// Cleaning runs with the suffixes of the files this report writes, and before the
				// screenshot, backup and zip are made.
				Util.cleanDirectory(dir_path, ".jpg", null,null);
				Util.cleanDirectory(dir_path, ".db", null,null);
				Util.cleanDirectory(Constants.DIRECTORY_REPORT_PROBLEM, ".zip", null,null);
				// takeScreenshot swallows its own errors, so a failed capture still lets the
				// backup and mail go ahead.
				takeScreenshot(v, nowString);
				// The backup goes into the log directory so the later zip of that directory
				// includes it.
				AppData.dbHelper.backupDataBase(dir_path, "reportProblem");
				
			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ) {
				String dir_path = ConstantCarePos.DIRECTORY_LOG_FILES;
				
				Util.cleanDirectory(dir_path, ".jpg", null,null);
				Util.cleanDirectory(dir_path, ".db", null,null);
				Util.cleanDirectory(ConstantCarePos.DIRECTORY_REPORT_PROBLEM, ".zip", null,null);
				takeScreenshot(v, nowString);
				AppData.dbHelper.backupDataBase(dir_path, "reportProblem");
				

			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ) {
				String dir_path = ConstantServicePos.DIRECTORY_LOG_FILES;
				
				Util.cleanDirectory(dir_path, ".jpg", null,null);
				Util.cleanDirectory(dir_path, ".db", null,null);
				Util.cleanDirectory(ConstantServicePos.DIRECTORY_REPORT_PROBLEM, ".zip", null,null);
				takeScreenshot(v, nowString);
				AppData.dbHelper.backupDataBase(dir_path, "reportProblem");

			} else if(BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {
				String dir_path = ConstantTailorPos.DIRECTORY_LOG_FILES;
				
				Util.cleanDirectory(dir_path, ".jpg", null,null);
				Util.cleanDirectory(dir_path, ".db", null,null);
				Util.cleanDirectory(ConstantTailorPos.DIRECTORY_REPORT_PROBLEM, ".zip", null,null);
				takeScreenshot(v, nowString);
				AppData.dbHelper.backupDataBase(dir_path, "reportProblem");

			}

			// now is passed instead of nowString, and sendMail formats it with the same pattern,
			// so every name shares one timestamp. This call runs even when no flavor matched
			// above.
			return sendMail(now, message);
		}catch(Throwable e){
			log.error("reportProblem error. "+ Util.getErrorMsg(e));
			throw e;
		}
	}

	/**
	 * Writes the software info file, zips the data files and builds the e-mail
	 * intent with the zip attached.
	 */
	
	public final Intent sendMail(Date now, String message) throws Throwable{
		try{					
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String nowString = sdf.format(now);
			
			// ACTION_SEND carries the attachment. The ACTION_SENDTO selector with a bare "mailto:"
			// URI limits the chooser to e-mail apps.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
			emailSelectorIntent.setData(Uri.parse("mailto:"));

			String szBluetooth = "";
			String deviceName = "";
			BluetoothAdapter bluetoothAdapter = null;
			// getDefaultAdapter returns null on devices without Bluetooth. Then the DEVICE line
			// falls back to Build.DEVICE and the Bluetooth line says so. With an adapter, its name
			// fills both lines.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				szBluetooth = bluetoothAdapter.getName();
				deviceName = bluetoothAdapter.getName();
			} else {
				szBluetooth = "No Bluetooth Device";
				deviceName = android.os.Build.DEVICE;
			}

			// Resources.getSystem() gives the display's metrics without needing an activity
			// context.
			DisplayMetrics dm =  Resources.getSystem().getDisplayMetrics();
	        String screenW = String.valueOf(dm.widthPixels);
	        String screenH = String.valueOf(dm.heightPixels);
	        
	        String companyInformation = "";
	        // Company lines appear only once business data is loaded; otherwise the info text
	        // starts with the version lines.
	        if(AppData.businessData != null) {
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_Prop) + "\n";
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_Name) +" : "+ AppData.businessData.name + "\n";
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_Address) +" : "+ AppData.businessData.adress + "\n";
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_Phone) +" : "+ AppData.businessData.phoneNumber + "\n";
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_WorkingHours) +" : "+ AppData.businessData.workinghours + "\n";
	        	companyInformation += LoginActivity.getStringResources().getString(R.string.Company_WebSite) +" : "+ AppData.businessData.webSite + "\n";
	        }
	        String softwareInfo = companyInformation;

			softwareInfo +="APK Version: v1.5\n";
			softwareInfo +="APK Compile Time: "+ AppData.compileTime+"\n";
			softwareInfo +="DB Version: 16\n";
			softwareInfo +="Android Version: " + android.os.Build.VERSION.RELEASE+"\n";
			softwareInfo +="Screen Resolution: " + screenW + "x" + screenH + "\n";
			softwareInfo +="Bluetooth DeviceName: "+szBluetooth+"\n";
			softwareInfo +="BOARD: "+Build.BOARD+"\n";
			softwareInfo +="BOOTLOADER: "+Build.BOOTLOADER+"\n";
			softwareInfo +="BRAND: "+Build.BRAND+"\n";
			softwareInfo +="DEVICE: "+deviceName+"\n";
			softwareInfo +="DISPLAY: "+Build.DISPLAY+"\n";
			softwareInfo +="HARDWARE: "+Build.HARDWARE+"\n";
			softwareInfo +="HOST: "+Build.HOST+"\n";
			softwareInfo +="ID: "+Build.ID+"\n";
			softwareInfo +="MANUFACTURER: "+Build.MANUFACTURER+"\n";
			softwareInfo +="MODEL: "+Build.MODEL+"\n";
			softwareInfo +="TIME: "+Build.TIME+"\n";
			softwareInfo +="USER: "+Build.USER+"\n";
			softwareInfo +="FIRST INSTALL TIME: : "+ AppData.installTime + "\n";

			log.info(softwareInfo);
			
			// Write out the SoftwareInfo file
			File destDir =null;

			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
				destDir = new File(Constants.DIRECTORY_LOG_FILES);
			} else  if(BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ) {
				destDir = new File(ConstantCarePos.DIRECTORY_LOG_FILES);
			} else  if(BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ) {
				destDir = new File(ConstantServicePos.DIRECTORY_LOG_FILES);
			} else  if(BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {
				destDir = new File(ConstantTailorPos.DIRECTORY_LOG_FILES);
			}


			// Only a missing directory is created. If no flavor matched, destDir stays null and
			// the File below is just the bare name, resolved against the working directory.
			if (destDir != null && !destDir.exists()) {
				destDir.mkdir();
			}
			// The info file is written before collectAndCompressFiles runs, so it ends up inside
			// the archive.
			File configFile = new File(destDir, LoginActivity.getStringResources().getString(R.string.Software_Info)+ ".txt");
			log.info(configFile.getAbsolutePath());
			try (FileWriter writer = new FileWriter(configFile)) {
				writer.append(softwareInfo);
				writer.flush();
			}
			
			//zip files data files and get path to zip file
			collectAndCompressFiles(nowString);
			
			
			// Email String configuration
			String[] emails = {"support@mail.example"};
			// EXTRA_EMAIL takes a String array, even for one recipient.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);

			// Subject of the email
			String userName="";
			User loginUser = AppData.user;
			// With no logged-in user, the subject names the login screen, so reports sent from
			// there are still marked.
			if(loginUser == null)
				userName = "login screen";
			else
				userName = loginUser.username;

			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ) {
				// Subject is the flavor name, the localized text, the timestamp and the user name,
				// joined as shown.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,"GalneRex "+LoginActivity.getStringResources().getString(R.string.reportProblem1)+"GalneRex _v1.5_"+new SimpleDateFormat("yyyyMMddHHmmss").format(now)+"_"+userName);
			} else 	if(BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ) {
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,"CarePOS "+LoginActivity.getStringResources().getString(R.string.reportProblem1)+"CarePOS _v1.5_"+new SimpleDateFormat("yyyyMMddHHmmss").format(now)+"_"+userName);
			} else 	if(BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ) {
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,"ServicePOS "+LoginActivity.getStringResources().getString(R.string.reportProblem1)+"ServicePOS _v1.5_"+new SimpleDateFormat("yyyyMMddHHmmss").format(now)+"_"+userName);
			} else 	if(BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,"TailorPos "+LoginActivity.getStringResources().getString(R.string.reportProblem1)+"TailorPos _v1.5_"+new SimpleDateFormat("yyyyMMddHHmmss").format(now)+"_"+userName);
			}


			// Body of the email
			String txt = LoginActivity.getStringResources().getString(R.string.reportProblem2)+"\n\n";
			txt += message+"\n\n";
			// destinationFile must already be set by collectAndCompressFiles; the body quotes its
			// file name so the reader can match it with the attachment.
			txt += "\n"+LoginActivity.getStringResources().getString(R.string.reportProblem4)+" \""+destinationFile.getName()+"\" "+LoginActivity.getStringResources().getString(R.string.reportProblem5)+"\n";
			txt += LoginActivity.getStringResources().getString(R.string.reportProblem3)+"\n";
			emailIntent.putExtra(Intent.EXTRA_TEXT, txt);

			// An empty VmPolicy.Builder replaces the process's VM policy with one that enables no
			// checks from here on.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

			//Check to ensure attachment was written
			if(!destinationFile.exists() || !destinationFile.canRead()) {
				log.info("Attachment Error");
			}

			emailIntent.setSelector( emailSelectorIntent );

			Context context = Objects.requireNonNull(MainApplication.appContext);
			// The authority must equal a FileProvider declared in the manifest as applicationId
			// plus ".provider", and the file must lie under one of its configured paths; otherwise
			// getUriForFile throws IllegalArgumentException.
			Uri contentUri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", destinationFile);

			// The grant flags let the mail app the user picks open the content URI placed in
			// EXTRA_STREAM.
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

			return emailIntent;
		}catch(Throwable e){
			log.error("sendMail error. "+ Util.getErrorMsg(e));
			throw e;
		}
	}

}
