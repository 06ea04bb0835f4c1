/*
 * Declares how the business profile is saved all at once and read back either whole, as
 * BusinessData, or field by field.
 */
package com.galnerex.service;

import com.galnerex.model.BusinessData;

public interface RestaurantDataService {
	void update(String name, String adress, String phoneNumber, String webSite, String workingHours, String appText) ;
	BusinessData getData() ;
	String getName(int distance) ;
	String getAdress(int distance) ;
	String getPhoneNumber(int distance) ;
	String getWebsite(int distance) ;
	String getWorkingHours(int distance) ;
}
