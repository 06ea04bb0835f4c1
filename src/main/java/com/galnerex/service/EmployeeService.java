/*
 * Looks up an employee's name by id in the employee table.
 */
package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.Employee;

import javax.inject.Inject;

public class EmployeeService {

    @Inject
    public EmployeeService() {
    }

    /** The employee with that id, or null. */
    public Employee getCustomerInfo(int employeeId) {
        // Try-with-resources closes the cursor on both returns, and the id is bound as a string
        // argument.
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT name FROM employee WHERE id = ?", new String[]{String.valueOf(employeeId)})) {
            // Only the first matching row is read, and an id with no row gives null.
            if (!c.moveToFirst()) {
                return null;
            }
            Employee employee = new Employee();
            employee.name = c.getString(0);
            return employee;
        }
    }
}
