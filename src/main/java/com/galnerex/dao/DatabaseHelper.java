/*
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet. onCreate builds
 * every table and seeds three users and one setting, all inside the helper's single transaction.
 * Later opens use the file as it is, and onUpgrade only logs, so a higher version number leaves
 * existing tables unchanged. backupDataBase works next to the helper on the raw file and copies it
 * byte for byte.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnerex.model.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's one SQLite database (version 16), kept at context.getDatabasePath(name). The services
 * reach it through AppData.dbHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final Logger log = LoggerFactory.getLogger(DatabaseHelper.class);
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value makes it
     * call onUpgrade on an existing database; a lower one makes opening fail through the default
     * onDowngrade.
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Used here only to find the database file for backupDataBase.
     */
    public final Context context;
    /**
     * The same name SQLiteOpenHelper opens also locates the file that backupDataBase copies.
     */
    public final String databaseName;

    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
        this.databaseName = databaseName;
        // No write-ahead log: backupDataBase and the database viewer copy the file itself.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per setting name: inserting a name that already exists fails on the primary key.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        // AUTOINCREMENT ids are never reused, even after a delete. A new row gets active 1 unless
        // a value is given.
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, password TEXT NOT NULL DEFAULT '', roleCode INTEGER NOT NULL, enabled INTEGER NOT NULL DEFAULT 1, active INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE business_data (id INTEGER PRIMARY KEY, name TEXT, adress TEXT, phoneNumber TEXT, webSite TEXT, workingHours TEXT, appText TEXT)");
        db.execSQL("CREATE TABLE product_category (id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT NOT NULL, categoryPosition INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE product (id INTEGER PRIMARY KEY AUTOINCREMENT, productName TEXT NOT NULL, price REAL NOT NULL DEFAULT 0, categoryId INTEGER NOT NULL, enabled INTEGER NOT NULL DEFAULT 1, printable INTEGER NOT NULL DEFAULT 1, unitTypeName TEXT, stockNumber INTEGER, criticalStockNumber INTEGER, stockAlert INTEGER NOT NULL DEFAULT 0, mealQr TEXT, imgMeal BLOB, purchasePrice REAL NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE stock_history (id INTEGER PRIMARY KEY AUTOINCREMENT, productId INTEGER NOT NULL, stockNumber INTEGER, date INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE service_category (id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT NOT NULL, categoryPosition INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE service (id INTEGER PRIMARY KEY AUTOINCREMENT, serviceName TEXT NOT NULL, price REAL NOT NULL DEFAULT 0, categoryId INTEGER NOT NULL, enabled INTEGER NOT NULL DEFAULT 1, printable INTEGER NOT NULL DEFAULT 1, duration INTEGER NOT NULL DEFAULT 0, unitTypeName TEXT, imgMeal BLOB, cost REAL NOT NULL DEFAULT 0)");
        // The UNIQUE name makes the database reject a second field with the same name.
        db.execSQL("CREATE TABLE service_field (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, status INTEGER NOT NULL DEFAULT 0, detail TEXT, enabled INTEGER NOT NULL DEFAULT 1, prev_status INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE employee (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, phoneNumber TEXT)");
        // Amounts: totalAmount in hundredths, line quantities in thousandths (as the screens read them).
        db.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY AUTOINCREMENT, orderDate INTEGER NOT NULL, totalAmount INTEGER NOT NULL DEFAULT 0, discountAmount REAL NOT NULL DEFAULT 0, userNote TEXT, userId INTEGER)");
        // No foreign keys are declared, so order rows in this and the following tables reach their
        // order only through orderId, and removing an order does not remove them.
        db.execSQL("CREATE TABLE order_product (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, productId INTEGER NOT NULL, productName TEXT, quantity INTEGER NOT NULL, price REAL NOT NULL DEFAULT 0)");
        // Property rows key on orderId plus position rather than on an order_product row id.
        db.execSQL("CREATE TABLE order_product_property (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, position INTEGER NOT NULL, productId INTEGER, propName TEXT, propPrice REAL NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE order_service (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, serviceId INTEGER NOT NULL, serviceName TEXT, quantity INTEGER NOT NULL, price REAL NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE order_service_property (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, position INTEGER NOT NULL, serviceId INTEGER NOT NULL, propName TEXT, propPrice REAL NOT NULL DEFAULT 0)");
        // Ties an employee to one order_service row through orderServiceId.
        db.execSQL("CREATE TABLE order_employee (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, orderServiceId INTEGER NOT NULL, employeeId INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE order_payment (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, paymentType TEXT, amount REAL NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE gift (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER NOT NULL, type INTEGER NOT NULL, giftedId INTEGER NOT NULL, count INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE play_store_history (id INTEGER PRIMARY KEY AUTOINCREMENT, itemTitle TEXT NOT NULL, itemPrice TEXT, proPrice REAL NOT NULL DEFAULT 0, currency TEXT, freeTrialDay INTEGER NOT NULL DEFAULT 0, purchasedStatus INTEGER NOT NULL DEFAULT 0, purchasedDate INTEGER)");
        db.execSQL("CREATE TABLE firebase_payment (id INTEGER PRIMARY KEY AUTOINCREMENT, active INTEGER NOT NULL DEFAULT 0)");

        // First start: one user per role the login shows and the protected admin, no passwords.
        insertUser(db, "Cash Register", Constants.RoleCode.CASH_REGISTER.getDescription());
        // On an empty users table, the three inserts get ids 1, 2 and 3 in call order.
        insertUser(db, "Service", Constants.RoleCode.SERVICE.getDescription());
        insertUser(db, "Administrator", Constants.RoleCode.ADMIN.getDescription());
        // The Play trial check reads it with .equals and no null check.
        ContentValues setting = new ContentValues();
        // Settings rows are text name/value pairs; the value here is the string "false", not a
        // boolean.
        setting.put("name", "SUBSCRIBERS_PLAYSTORE");
        setting.put("value", "false");
        db.insert("settings", null, setting);
    }

    /**
     * Writes one enabled user with the given role code; active is left to its column default of 1.
     */
    private void insertUser(SQLiteDatabase db, String username, int roleCode) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", "");
        values.put("roleCode", roleCode);
        values.put("enabled", 1);
        db.insert("users", null, values);
    }

    /**
     * Only logs: an existing file keeps its tables as they were, and onCreate never runs for it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.info("onUpgrade " + oldVersion + " -> " + newVersion);
    }

    /**
     * Copies the database file into directory (created when missing) as name + ".db".
     */
    public void backupDataBase(String directory, String name) {
        // Resolves the path the same way SQLiteOpenHelper stores the file.
        File source = context.getDatabasePath(databaseName);
        File dir = new File(directory);
        // A failed mkdirs is only logged; the FileOutputStream below then throws
        // FileNotFoundException, which ends up as the RuntimeException.
        if (!dir.exists() && !dir.mkdirs()) {
            log.error("backupDataBase: cannot create " + directory);
        }
        // Both streams are closed even when a read or write throws. An existing file of that name
        // is overwritten from the start.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, name + ".db"))) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the file, which ends the loop. For example, a
            // 20000-byte file is copied as 8192, 8192 and 3616 bytes.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            log.error("backupDataBase error. " + e.getMessage());
            // Rethrown unchecked so the caller gets the failure; the target file may be left
            // partly written.
            throw new RuntimeException(e);
        }
    }
}
