package com.CyroDor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonWriterSample {
    /**
     * This has a return type, so it is an ordinary method that shares the class name, not a
     * constructor. When the request cannot be built whole (an empty passenger_detail, or a
     * classcode or fare that is not an integer) it returns null, never the part built so far.
     */
    JSONObject JsonWriterSample(Context ctx1,String fromstn,String tostn,String dateofJourney,String trainno,String classcode,HashMap<String,String> passenger_contactdetail,ArrayList<HashMap<String,String>> passenger_detail) {
        JSONObject mainobject = new JSONObject();
        try {

            HashMap<String, String> passengerholder = new HashMap<>(passenger_detail.get(0));

            mainobject.put("sourceCity", fromstn);
            mainobject.put("destinationCity", tostn);
            mainobject.put("doj", dateofJourney);
            mainobject.put("routeScheduleId", trainno);

            JSONObject boarding_point = new JSONObject();
            // The boarding point comes from the contact map. A missing key is left out, because
            // putting a null value removes the mapping.
            boarding_point.put("id", passenger_contactdetail.get("id"));
            boarding_point.put("location", passenger_contactdetail.get("location"));
            boarding_point.put("time", passenger_contactdetail.get("time"));
            mainobject.put("boardingPoint", boarding_point);

            // classcode must be an integer string. Otherwise parsing stops here and null is
            // returned.
            mainobject.put("inventoryType", Integer.parseInt(classcode));

            // Customer name, email and phone are taken from the first passenger. Their mobile
            // number doubles as the emergency number.
            mainobject.put("customerName", passengerholder.get("name"));
            mainobject.put("customerLastName", "");
            mainobject.put("customerEmail", passengerholder.get("email"));
            mainobject.put("customerPhone", passengerholder.get("mobile"));
            mainobject.put("emergencyPhNumber", passengerholder.get("mobile"));
            mainobject.put("customerAddress", "");

            JSONArray JA = new JSONArray();

            for (int i = 0; i < passenger_detail.size(); i++) {
                HashMap<String, String> passengerdetail_collect = new HashMap<>(passenger_detail.get(i));

                JSONObject sub = new JSONObject();

                sub.put("age", passengerdetail_collect.get("age"));
                sub.put("name", passengerdetail_collect.get("name"));
                sub.put("seatNbr", passengerdetail_collect.get("seatNbr"));
                sub.put("sex", passengerdetail_collect.get("sex"));
                // The fares must be integer strings, so "450" works but "450.5" aborts the loop
                // and null is returned.
                sub.put("fare", Integer.parseInt(passengerdetail_collect.get("fare")));
                sub.put("totalFareWithTaxes", Integer.parseInt(passengerdetail_collect.get("totalFareWithTaxes")));
                // parseBoolean gives true only for "true" in any case. Missing or other values
                // become false.
                sub.put("ladiesSeat", Boolean.parseBoolean(passengerdetail_collect.get("ladiesSeat")));
                sub.put("lastName", passengerdetail_collect.get("lastName"));
                sub.put("mobile", passengerdetail_collect.get("mobile"));
                sub.put("title", passengerdetail_collect.get("title"));
                sub.put("email", passengerdetail_collect.get("email"));
                sub.put("idType", passengerdetail_collect.get("idType"));
                sub.put("idNumber", passengerdetail_collect.get("idNumber"));
                sub.put("nameOnId", passengerdetail_collect.get("nameOnId"));
                sub.put("primary", Boolean.parseBoolean(passengerdetail_collect.get("primary")));
                sub.put("ac", Boolean.parseBoolean(passengerdetail_collect.get("ac")));
                sub.put("sleeper", Boolean.parseBoolean(passengerdetail_collect.get("sleeper")));

                JA.put(sub);
            }

            mainobject.put("blockSeatPaxDetails", JA);

            System.out.print(mainobject);

        } catch (Exception e) {
            return null;
        }
        return mainobject;
    }
}
