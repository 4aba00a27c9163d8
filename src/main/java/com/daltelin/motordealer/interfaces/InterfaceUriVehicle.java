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
	 * planId is boxed and may be null, while ownerId and ownerType are always present.
	 */
	JSONObject getPublishVehicleBody(WizardVehicle wizardVehicle, long ownerId, long ownerType, Long planId);

	String getBrandWithModel(String typeName, VehicleType vehicleType);

	String getVehicleDetail(long typeId, int dealerId, int vehicleId);

	/**
	 * dealerID, vehicleID and publishedStatus are boxed, so callers may pass null for them.
	 */
	String getDealerPublications(Long dealerID, Integer vehicleID, String statusFilter, InterfaceUriFilter orderBy, String datePublished, String dateSeen, Integer publishedStatus);

	String getFindModelByStatusUrl(long typeId, int status, long brandId);

	String getFindBrandByStatusUrl(long typeId, int status, long countryId);

	String getStateWithCity(String cityName);

	String getSubtypeByModel(long newModelId, long popularModel);

	String getTypeUrlFilter();

	/**
	 * countryId is boxed and may be null, unlike the int status.
	 */
	String getFindTypesByStatusUrl(int status, Long countryId);

	String getListTypesByStatusUrl(long typeId);

	String getAllTypeUrlFilter();

	String getYearRangeUrl(long typeId, int status);

	String getTypesByStatus(Long typeId, int[] value);

	String republishVehicle(long typeId, long vehicleId);

	String unpublishedVehicle(long idVehicle);

	String verifyVehicle(long idVehicle);

	String getUploadPhotosUrl(int typeId, long vehicleId);

	String getDeletePhotosUrl(long vehicleID, long photoID);

	String getReOrderPhotosUrl(long vehicleID);

	String getCatalog(VehicleType vehicleType);

	JSONObject getPhotosIds(ArrayList<Photo> photos);

	String toggleHighlightVehicle(long cost, long idVehicle);

	JSONObject getUnPublishBody(int dealerId, long vehicleId);
}
