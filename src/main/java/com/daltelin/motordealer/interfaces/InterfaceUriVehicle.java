package com.daltelin.motordealer.interfaces;

import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.models.WizardVehicle;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Builds the URLs and JSON bodies for publishing vehicles, reading catalogs and managing photos.
 */
public interface InterfaceUriVehicle {

	String getPublishVehicleUrl();

	/**
	 * cityId is boxed and may be null, while dealerId and dealerUserId are always present.
	 */
	JSONObject getPublishVehicleBody(WizardVehicle wizardVehicle, long dealerId, long dealerUserId, Long cityId);

	String getBrandWithModel(String timeStamp, VehicleType vehicleType);

	String getVehicleDetail(long vehicleId, int imageWidth, int imageHeight);

	/**
	 * dealerId, status and year are boxed, so callers may pass null for them.
	 */
	String getDealerPublications(Long dealerId, Integer status, String vehicleType, InterfaceUriFilter uriFilter, String brand, String model, Integer year);

	String getFindModelByStatusUrl(long brandId, int status, long userId);

	String getFindBrandByStatusUrl(long typeId, int status, long userId);

	String getStateWithCity(String timeStamp);

	String getSubtypeByModel(long modelId, long typeId);

	String getTypeUrlFilter();

	/**
	 * userId is boxed and may be null, unlike the int status.
	 */
	String getFindTypesByStatusUrl(int status, Long userId);

	String getListTypesByStatusUrl(long dealerId);

	String getAllTypeUrlFilter();

	String getYearRangeUrl(long typeId, int status);

	String getTypesByStatus(Long dealerId, int[] status);

	String republishVehicle(long dealerId, long vehicleId);

	String unpublishedVehicle(long idVehicle);

	String verifyVehicle(long idVehicle);

	String getUploadPhotosUrl(int orderNumber, long vehicleId);

	String getDeletePhotosUrl(long vehicleID, long photoID);

	String getReOrderPhotosUrl(long vehicleID);

	String getCatalog(VehicleType vehicleType);

	JSONObject getPhotosIds(ArrayList<Photo> photos);

	String toggleHighlightVehicle(long dealerId, long idVehicle);

	JSONObject getUnPublishBody(int reason, long price);
}
