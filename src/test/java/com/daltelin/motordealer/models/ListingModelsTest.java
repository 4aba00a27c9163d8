/*
 * Reads models from JSON with a Gson that has a fixed date format, then writes them into a Parcel
 * and reads them back through each class's CREATOR. The checks cover ids, optional fields and
 * nested lists. Fields left out of the JSON must come back as null rather than zero or empty, and
 * a change made through a setter must also cross the parcel.
 */
package com.daltelin.motordealer.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltelin.motordealer.activities.GenericBrandModelObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The models as the services read them and as screens pass them on. */
@RunWith(RobolectricTestRunner.class)
public class ListingModelsTest {

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    /**
     * Writes the value, rewinds and builds a new object with the creator, so the result is read
     * only from the bytes written.
     */
    private static <T> T throughParcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding to 0, the creator would start reading at the end of what was written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Recycling comes only after the copy has been fully read out.
        parcel.recycle();
        return copy;
    }

    @Test
    public void aPageOfVehiclesSurvivesAParcel() {
        FilterVehicles page = gson.fromJson("{\"total_pages\":3,\"data\":{\"result_set\":[{\"id\":7,\"price\":150000,"
                + "\"brand\":\"Kia\",\"model\":\"Rio\",\"year\":2015,\"color\":\"Rojo\",\"mileage_type\":\"km\","
                + "\"currency_symbol\":\"$\",\"negotiable\":\"Negociable\",\"image_url\":\"http://h/1.jpg\",\"plan\":\"GOLD\","
                + "\"confirmed_at_string\":\"Verificado hoy\",\"verifiable\":true,\"count_photos\":4}]}}", FilterVehicles.class);
        // total_pages is checked on the parsed page; only its data part goes through the parcel
        // below.
        assertEquals(3, page.getTotalPages());

        Vehicle vehicle = throughParcel(page.getData(), FilterData.CREATOR).getVehicleList().get(0);
        assertEquals(7L, vehicle.getId());
        assertEquals(150000L, vehicle.getPrice());
        assertEquals("Kia Rio 2015 Rojo", vehicle.getBrand() + " " + vehicle.getModel() + " " + vehicle.getYear() + " " + vehicle.getColor());
        // mileage is absent from the JSON and stays null through the parcel.
        assertNull(vehicle.getMileage());
        // Joining the strings checks many fields in one assertion; a lost field shows as "null" in
        // the message.
        assertEquals("km $ Negociable http://h/1.jpg GOLD Verificado hoy", vehicle.getMileageType() + " " + vehicle.getCurrencySymbol()
                + " " + vehicle.getNegotiable() + " " + vehicle.getImageUrl() + " " + vehicle.getPlan() + " " + vehicle.getConfirmedAtString());
        assertTrue(vehicle.isVerifiable());
        assertEquals(4, vehicle.getCountPhotos());

        // A setter change must reach the parcel too: false here comes back false.
        vehicle.setVerifiable(false);
        assertFalse(throughParcel(vehicle, Vehicle.CREATOR).isVerifiable());
    }

    @Test
    public void aTypeKeepsItsIdNameAndIconThroughAParcel() {
        VehicleType type = throughParcel(gson.fromJson("{\"id\":2,\"name\":\"Motos\",\"icon\":\"pt-moto\"}", VehicleType.class), VehicleType.CREATOR);
        assertEquals("2 Motos pt-moto", type.getId() + " " + type.getName() + " " + type.getIcon());

        // Built directly with no icon; the null icon must come back null.
        VehicleType fromTab = throughParcel(new VehicleType(5L, "Autos", null), VehicleType.CREATOR);
        assertEquals(Long.valueOf(5L), fromTab.getId());
        assertNull(fromTab.getIcon());
    }

    @Test
    public void aBrandAndItsModelsKeepTheirIdsThroughAParcel() {
        // The nested models list crosses the parcel with the brand, and each model keeps its own
        // id.
        GenericBrandModelObject brand = throughParcel(gson.fromJson("{\"id\":4,\"name\":\"Toyota\",\"models\":[{\"id\":41,\"name\":\"RAV4\"}]}",
                GenericBrandModelObject.class), GenericBrandModelObject.CREATOR);
        assertEquals(Long.valueOf(4L), brand.getId());
        assertEquals(Long.valueOf(41L), brand.getListModel().get(0).getId());
    }

    @Test
    public void aDealerAndItsDashboardWithoutOptionalFieldsSurviveAParcel() {
        // The dealer's id comes from dealer_id; plan and payment type are absent and must stay
        // null.
        Dealer dealer = throughParcel(gson.fromJson("{\"dealer_id\":10,\"name\":\"Autos Méndez\"}", Dealer.class), Dealer.CREATOR);
        assertEquals(Long.valueOf(10L), dealer.getId());
        assertNull(dealer.getPlanId());
        assertNull(dealer.getPaymentTypeId());
        // Dashboard reads its id from id, not dealer_id.
        Dashboard dashboard = throughParcel(gson.fromJson("{\"id\":10,\"status_id\":1}", Dashboard.class), Dashboard.CREATOR);
        assertEquals(Long.valueOf(10L), dashboard.getId());
        assertNull(dashboard.getDueDate());
        assertNull(dashboard.getPlanId());
        // An administrator read without a dealer list has no dealer in session.
        assertNull(gson.fromJson("{\"user_id\":3}", DealerAdministrator.class).getDealerInSession(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aVehicleBeingEditedKeepsItsIdsPhotosAndHoldersThroughAParcel() {
        WizardVehicle edited = new WizardVehicle();
        edited.setId(501L);
        // A photo not yet uploaded has a null id and only a file name.
        edited.setPhotos(new ArrayList<>(Arrays.asList(new Photo(null, "IMG_1.png"))));
        WizardVehicle copy = throughParcel(edited, WizardVehicle.CREATOR);
        assertEquals(Long.valueOf(501L), copy.getId());
        assertNull(copy.getPhotos().get(0).getId());

        VehicleDetail detail = gson.fromJson("{\"id\":501,\"dealer\":{\"id\":10,\"name\":\"Autos Méndez\"},\"user\":{\"id\":3}}", VehicleDetail.class);
        // The nested dealer object keeps its id through the parcel.
        assertEquals(10L, throughParcel(detail, VehicleDetail.CREATOR).getDealer().getId());
        // Without a version, a vehicle still equals itself.
        assertTrue(detail.equals(detail));
    }

    @Test
    public void aTypeTabShowsItsNameAndCount() {
        // Types are nested StatusWithTypes objects under types.
        StatusWithTypes status = gson.fromJson("{\"id\":1,\"name\":\"Publicados\",\"types\":[{\"id\":3,\"name\":\"Autos\",\"count\":12}]}",
                StatusWithTypes.class);
        StatusWithTypes type = status.getTypeList().get(0);
        assertEquals(Long.valueOf(3L), type.getId());
        // The label is the name followed by the count in brackets.
        assertEquals("Autos (12)", type.getFormattedTypeWithCountString());
    }
}
