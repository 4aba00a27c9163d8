/*
 * Builds the request URLs and JSON bodies for the vehicle endpoints and returns them as strings
 * and JSONObjects without sending anything. Every URL starts from a base path that DealersApp
 * supplies, and path segments or query parameters are added to it. Several methods end the URL
 * with a "t" parameter set to the current time in milliseconds, so two calls never give the same
 * string. The publication search URL is also passed through the caller's InterfaceUriFilter before
 * it is returned.
 */
package com.daltelin.motordealer.services;

import android.util.Log;

import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.interfaces.InterfaceUriFilter;
import com.daltelin.motordealer.interfaces.InterfaceUriVehicle;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.models.WizardVehicle;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UriService implements InterfaceUriVehicle {

    @Override
    public String getTypeUrlFilter() {
        return DealersApp.getTypesUrl();
    }

    @Override
    public String getAllTypeUrlFilter() {
        return DealersApp.getAllTypesUrl();
    }

    @Override
    public String getBrandWithModel(String timeStamp, VehicleType selectedVehicleType) {
        // With no vehicle type there is no id to put in the path, so an empty string is returned
        // instead of a URL.
        if (selectedVehicleType == null) {
            return "";
        }
        // For type id 3 and timestamp T the result is base + "3/brands-with-models?timestamp=T".
        // With a null timestamp the query part is left off.
        if (timeStamp != null) {
            return DealersApp.getBrandWithModel().concat(String.valueOf(selectedVehicleType.getId())).concat("/brands-with-models").concat("?timestamp=").concat(timeStamp);
        } else {
            return DealersApp.getBrandWithModel().concat(String.valueOf(selectedVehicleType.getId())).concat("/brands-with-models");
        }
    }

    @Override
    public String getStateWithCity(String timeStamp) {
        if (timeStamp != null) {
            return DealersApp.getStateWithCity().concat("?timestamp=").concat(timeStamp);
        }
        return DealersApp.getStateWithCity();
    }

    @Override
    public String getCatalog(VehicleType type) {
        // When a type is given, its numeric id is added directly after the base, with no
        // separator; a null type gives an empty string.
        if (type != null) {
            return DealersApp.getCatalogUrl().concat(String.valueOf(type.getId()));
        }
        return "";
    }

    @Override
    public String unpublishedVehicle(long idPublication) {
        return DealersApp.getVehicleUnpublishedUrl().concat(String.valueOf(idPublication));
    }

    @Override
    public String verifyVehicle(long idPublication) {
        return DealersApp.getVehicleVerifyUrl().concat(String.valueOf(idPublication));
    }

    @Override
    public String toggleHighlightVehicle(long idDealer, long idPublication) {
        // For dealer 5 and publication 9 the result is base + "5/vehicle/9". The republish URL
        // below has the same shape.
        return DealersApp.getVehicleHighlightUrl().concat(String.valueOf(idDealer) + "/vehicle/" + String.valueOf(idPublication));
    }

    @Override
    public String republishVehicle(long idDealer, long idPublication) {
        return DealersApp.getVehicleRepublishedUrl().concat(String.valueOf(idDealer) + "/vehicle/" + String.valueOf(idPublication));
    }

    @Override
    public String getVehicleDetail(long idPublication, int imageWidth, int imageHeight) {
        // Asks for cropped images at the given pixel size. The trailing "t" changes on every call.
        return DealersApp.getVehicleDetailUrl().concat(
                idPublication + "?refresh=&image_width=" + imageWidth + "&image_height=" + imageHeight + "&image_crop=true")
                .concat("&t=" + (new Date().getTime()));
    }

    @Override
    public String getReOrderPhotosUrl(long idVehicle) {
        // For vehicle 42 the result is base + "/42?t=<current millis>".
        return DealersApp.editPhotoUrl().concat("/").concat(String.valueOf(idVehicle).concat("?t=" + (new Date().getTime())));
    }

    @Override
    public JSONObject getPhotosIds(ArrayList<Photo> pictures) {
        JSONObject jsonObject = new JSONObject();
        JSONArray photosIds = new JSONArray();
        for (Photo picture : pictures) {
            // Photos with id 0 are left out of the array.
            if (picture.getId() != 0)
                photosIds.put(picture.getId());
        }
        try {
            jsonObject.put("imageIds", photosIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getDeletePhotosUrl(long vehicleId, long pictureId) {
        return DealersApp.deletePhotoUrl().concat("/").concat(String.valueOf(vehicleId)).concat("/").concat(String.valueOf(pictureId));
    }

    @Override
    public String getPublishVehicleUrl() {
        return DealersApp.publishVehicleUrl();
    }

    @Override
    public JSONObject getPublishVehicleBody(WizardVehicle vehicle, long dealerId, long dealerUserId, Long cityId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Id 0 leaves out "id", so the body has no existing vehicle id; any other id is sent.
            if (vehicle.getId() != 0) {
                jsonObject.put("id", vehicle.getId());
            }
            jsonObject.put("typeId", vehicle.getType().getId());
            jsonObject.put("subtypeId", vehicle.getSubtype().getId());
            // The city id is sent as its decimal string, or as an empty string when cityId is
            // null.
            jsonObject.put("cityId", String.valueOf(cityId != null ? cityId : ""));
            jsonObject.put("brandId", vehicle.getBrand().getId());
            // The model is read from the first entry of the brand's child list. An empty list
            // throws IndexOutOfBoundsException, which the JSONException handler below does not
            // catch.
            jsonObject.put("modelId", vehicle.getBrand().getChildList().get(0).getId());
            jsonObject.put("builtYear", vehicle.getYear());
            // A missing mileage type is sent as 0, and a missing pay plan is sent as "negotiable"
            // 1.
            jsonObject.put("mileageTypeId", vehicle.getMileageType() != null ? vehicle.getMileageType().getId() : 0);
            jsonObject.put("negotiable", vehicle.getPayPlan() != null ? vehicle.getPayPlan().getId() : 1);
            jsonObject.put("mileage", vehicle.getMileage());
            jsonObject.put("price", vehicle.getPrice());
            jsonObject.put("quota", vehicle.getPartialPay());
            jsonObject.put("advance", vehicle.getFirstPay());
            jsonObject.put("numberQuota", vehicle.getNumberOfPays());
            jsonObject.put("currencyId", (vehicle.getCurrency().getId()));
            jsonObject.put("adSection", vehicle.getAdSection());
            jsonObject.put("provider", "mobile-android");
            jsonObject.put("dealerId", dealerId);
            jsonObject.put("description", vehicle.getDescription());
            jsonObject.put("version", vehicle.getVersion());
            jsonObject.put("dealerUserId", dealerUserId);
            jsonObject.put("numberPlate", vehicle.getNumber_plate());
            Log.e(this.toString(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getUploadPhotosUrl(int orderNumber, long recordId) {
        // For record 42 and order 3 the result is base + "/42/3".
        StringBuilder strUrl = new StringBuilder();
        strUrl.append(DealersApp.uploadPhotoUrl());
        strUrl.append("/");
        strUrl.append(recordId);
        strUrl.append("/");
        strUrl.append(orderNumber);
        return strUrl.toString();
    }

    @Override
    public String getDealerPublications(Long dealerId, Integer status, String vehicleType, InterfaceUriFilter uriFilter, String brand, String model, Integer year) {
        // With no dealer there is no path to build, so an empty string is returned.
        if (dealerId == null) {
            return "";
        }
        // Each optional filter is added only when it is non-null, and every filter after status
        // begins with "&". The year is added twice as two YEAR[] values. Example: dealer 7, status
        // 1, all else null gives base + "7/search?status[]=1&t=<millis>".
        StringBuilder builder = new StringBuilder(DealersApp.searchPublicationslUrl()).append(String.valueOf(dealerId)).append("/search?")
                .append(status != null ? "status[]=" + status : "")
                .append(vehicleType != null ? "&type[]=" + vehicleType : "")
                .append(brand != null ? "&BRAND[]=" + brand : "")
                .append(model != null ? "&MODEL[]=" + model : "")
                .append(year != null ? "&YEAR[]=" + year + "&YEAR[]=" + year : "")
                .append("&t=" + (new Date().getTime()));
        // The caller's filter gets the full string and its return value is the result.
        return uriFilter.getUrlFilter(builder.toString());
    }

    @Override
    public String getTypesByStatus(Long dealerId, int[] status) {
        if (dealerId == null) {
            return "";
        }

        // A null status array counts as empty, so the loop below adds nothing.
        status = status == null ? new int[0] : status;
        StringBuilder queryParamater = new StringBuilder();
        for (int item : status) {
            queryParamater.append("&status[]=");
            queryParamater.append(item);
        }

        // For dealer 5 and statuses {1, 2} the result is base +
        // "5?&status[]=1&status[]=2&t=<millis>". With no statuses it is base + "5?&t=<millis>".
        return DealersApp.getDealerPublicationsUrl().concat(String.valueOf(dealerId)).
                concat("?").concat(status != null && queryParamater.length()
                != 0 ? queryParamater.toString() : "").concat("&t=" + (new Date().getTime()));
    }

    @Override
    public String getYearRangeUrl(long typeId, int status) {
        return DealersApp.findYearRangeByStatusUrl() + "?typeId="+typeId+"&status="+status;
    }

    @Override
    public String getListTypesByStatusUrl(long dealerId) {
        // A fixed, empty "refresh" parameter follows the dealer id.
        return DealersApp.listTypeByStatusUrl() + (dealerId) +"?refresh=";
    }

    @Override
    public String getFindTypesByStatusUrl(int status, Long userId) {
        // String concatenation writes a null userId as the text "null".
        return DealersApp.getTypesUrl() + "?status="+status+"&userId="+userId;
    }

    @Override
    public String getFindBrandByStatusUrl(long typeId, int status, long userId) {
        return DealersApp.findBrandByStatusUrl() + "/"+typeId+"?status="+status+"&userId="+userId;
    }

    @Override
    public String getFindModelByStatusUrl(long brandId, int status, long userId) {
        return DealersApp.findModelByStatusUrl() + "/"+brandId+"?status="+status+"&userId="+userId;
    }

    @Override
    public String getSubtypeByModel(long modelId, long typeId) {
        // The path is the type id followed by the model id, in that order, which is the reverse of
        // the parameter order.
        return DealersApp.getVehicleSubtypeByModelUrl() + typeId + "/" + modelId;
    }

    @Override
    public JSONObject getUnPublishBody(int reason, long price) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason", reason);
            jsonObject.put("price", price);
            Log.e(this.toString(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
