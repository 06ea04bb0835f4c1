/*
 * Declares the Dagger component that owns the services. Dagger generates DaggerAppComponent from
 * it, and MainApplication creates one at start. Each getter is a provision method that returns a
 * service built with its dependencies. @Singleton on the component lets bindings scoped the same
 * way share one instance for its lifetime.
 */
package com.galnerex.util.dagger;

import com.galnerex.service.EmployeeService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.PaymentService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ReportService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.RestaurantDataServiceImpl;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.service.UserService;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Component;
import dagger.Module;

/**
 * The services, built by Dagger; reached through AppData.mainApplication.component.
 */
@Singleton
@Component(modules = AppComponent.ServiceModule.class)
public interface AppComponent {

    @Module
    interface ServiceModule {
        @Binds
        RestaurantDataService restaurantDataService(RestaurantDataServiceImpl impl);
    }

    /**
     * Adding a service that code reaches through the component means adding a getter here; Dagger
     * then generates its wiring.
     */
    SettingsService getSettingsService();
    UserService getUserService();
    PreferenceService getPreferenceService();
    RestaurantDataService getRestaurantDataService();
    OrderService getOrderService();
    PaymentService getPaymentService();
    PlayStoreHistoryService getPlayStoreHistoryService();
    ProductService getProductService();
    ProductCategoryService getProductCategoryService();
    StockHistoryService getStockHistoryService();
    ServicesService getServicesService();
    ServiceCategoryService getServiceCategoryService();
    ServiceFieldService getServiceFieldService();
    UnitTypeService getUnitTypeService();
    PropertyService getPropertyService();
    EmployeeService getEmployeeService();
    GiftService getGiftService();
    ReportService getReportService();
}
