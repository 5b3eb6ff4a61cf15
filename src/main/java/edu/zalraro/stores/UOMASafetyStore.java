/*
 * Builds the safety content in code: four UOMASafetyItem groups, each holding its UOMASafetyLink
 * entries, passed to the callback synchronously. Nothing is fetched or cached, so every call to
 * getSafetyItems constructs new objects. getSafetyItem finds an item by running getSafetyItems and
 * scanning the result by ID.
 */
package edu.zalraro.stores;

import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.models.Safety.UOMASafetyItem;
import edu.zalraro.models.Safety.UOMASafetyLink;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides all data for the safety category.
 */
public class UOMASafetyStore {

    /**
     * Holds no state, so any number of instances behave alike; each call rebuilds the data.
     */
    public UOMASafetyStore() { }

    /**
     * Completes before returning, on the caller's thread, with a new list each time. A caller can
     * change the list or its items without affecting later calls. The callback must be non-null.
     */
    public void getSafetyItems(UOMAPayloadCallback<List<UOMASafetyItem>> callback)
    {
        // Local list; the items below are added to it only at the end, once all their links are
        // attached.
        ArrayList<UOMASafetyItem> safetyItems = new ArrayList<>();

        //Police Department
        UOMASafetyItem police = new UOMASafetyItem(0, "UO Police Department", "The University of Oregon Police Department\u2019s goal is to help create an exceptionally safe, secure campus for students and faculty to focus intently on excellent academics, research and public service. We promote an inclusive, respectful environment for our global campus, and protect the free and civil exchange of ideas.", "http://police.zalraro.edu/");

        // Links keep the order of these add calls in SafetyLinks, so inserting a call here changes
        // the position of every later link in this item.
        police.SafetyLinks.add(new UOMASafetyLink("PHONE NUMBER", "Call UOPD 24 hours per day, 365 days per year to report crimes, suspicious conditions, non-emergency safety needs, or to request a campus safety escort.", ""));

        police.SafetyLinks.add(new UOMASafetyLink("REPORT CRIMES", "Report crimes online, and see how to make anonymous reports.", "https://police.zalraro.edu/report-crime"));

        police.SafetyLinks.add(new UOMASafetyLink("CRIME INFORMATION", "Annual Campus Security and Fire Safety Report, Crime Alerts, Crime Log, and more.", "https://police.zalraro.edu/crime"));

        police.SafetyLinks.add(new UOMASafetyLink("SAFETY ESCORTS", "This courtesy service is provided to the university community and is based on the availability of on-duty personnel.", "https://police.zalraro.edu/escorts"));

        police.SafetyLinks.add(new UOMASafetyLink("CRIME PREVENTION TIPS", "Enhance personal safety and property protection with simple steps.", "https://police.zalraro.edu/crime-prevention-tips"));

        police.SafetyLinks.add(new UOMASafetyLink("UOPD ON TWITTER", "Follow UOPD on Twitter", "https://www.twitter.com/UOPolice"));

        police.SafetyLinks.add(new UOMASafetyLink("UOPD ON FACEBOOK", "Follow UOPD on Facebook", "https://facebook.com/UOPolice"));


        //University Emergency Management
        UOMASafetyItem uoEmergencyMgmt = new UOMASafetyItem(1, "UO Emergency Management", "The UO Emergency Management Program (UOEM) protects the University\u2019s ability to meet its mission of teaching, research and public service which is vulnerable to any emergency resulting in the loss of vital resources such as buildings, equipment, infrastructure, technology or personnel.","https://safety.zalraro.edu/emergency-management-continuity");

        // The IDs given to the four constructors are 0 to 3 in creation order. getSafetyItem
        // matches on them, so a new item needs an unused ID to be found on its own.
        uoEmergencyMgmt.SafetyLinks.add(new UOMASafetyLink("EMERGENCY TEXT NOTIFICATION SYSTEM", "One way of keeping you informed in emergency situations.", "https://safety.zalraro.edu/uo-alert"));

        uoEmergencyMgmt.SafetyLinks.add(new UOMASafetyLink("EMERGENCY PROCEDURES", "Advance planning, preparation and practice are the most effective ways of ensuring that individuals can respond calmly and effectively in an emergency.", "https://safety.zalraro.edu/emergency-procedures"));

        uoEmergencyMgmt.SafetyLinks.add(new UOMASafetyLink("PREPAREDNESS", "Prepare Yourself & Your Family.", "https://safety.zalraro.edu/content/personal-emergency-plans"));

        //Safety Videos

        UOMASafetyItem uoVideos = new UOMASafetyItem(2, "Safety Videos", "Below are links to important safety videos. We will be adding more videos in the future - please check back.","");

        // Each video link passes a blank description, leaving the title as its only text.
        uoVideos.SafetyLinks.add(new UOMASafetyLink("Plan, Prepare and Practice", "","https://www.youtube.com/embed/ewRzcF3BDLY"));

        uoVideos.SafetyLinks.add(new UOMASafetyLink("UO Oregon Shakeout: Duck, Cover and Hold", "", "https://www.youtube.com/watch?v=O-MycATjypg"));

        uoVideos.SafetyLinks.add(new UOMASafetyLink("Run, Hide, Fight", "", "https://www.youtube.com/watch?v=5VcSwejU2D0&feature=youtu.be"));


        //UO Safety Maps

        UOMASafetyItem uoSafetyMaps = new UOMASafetyItem(3, "Safety Maps", "Safety related maps for the Univeristy of Oregon campus.","");

        // The maps group is the largest, with eleven links in the order added here.
        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Campus Safety @ Night", "Map of nighttime safety routes and features. This map is interactive and can be used to submit safety concerns.", "https://map.zalraro.edu/night"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Sexual-Interpersonal Violence Resources", "This map is intended to provide information on how students can access resources, services and help. Interpersonal violence is an umbrella term for dating violence, sexual assault, stalking and bullying.", "https://map.zalraro.edu/sexual-interpersonal-violence"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("All Gender Restrooms", "The University of Oregon is one of the Top 10 Trans-Friendly colleges and universities in the nation, and we are proud of our ability to provide safe and equitable access to facilities in over 100 all-gender restrooms.", "https://map.zalraro.edu/al-gender-restrooms"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Lead Mitigation Tracking", "Current lead testing and mitigation status by building. Data will be updated on a weekly basis.", "https://map.zalraro.edu/lead-mitigation"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Drone Flights", "his map displays areas for approved drone flights on the U of O campus.", "https://map.zalraro.edu/drone-flights"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Shut Down Notifications", "Campus Closures, Shutdowns and Detours related to maintenance, and project activities associated with Campus Planning and Facilities Management.", "https://map.zalraro.edu/shutdowns"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Construction Projects on Campus", "Construction projects across the U of O campus.", "https://map.zalraro.edu/construction-projects"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("AED's on Campus", "Automated External Defibrilator Locations on the University of Oregon Campus.", "https://map.zalraro.edu/aeds"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Annual Campus Night Safety Walk Results", "This map portrays locations identified as in need of better lighting or landscaping that could make pathways safer at night for pedestrians.", "https://map.zalraro.edu/night-safety-walk"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Golf Cart Safety Routes", "he University of Oregon has a Golf Cart and Utility Vehicle Safety Program that outlines all of the requirements for the safe use of these vehicles on campus. Before you drive, you must be certified!", "https://map.zalraro.edu/utility-vehicle-routes"));

        uoSafetyMaps.SafetyLinks.add(new UOMASafetyLink("Snow Routes", "The sidewalks, streets, and parking lots that will be cleared first in the event of winter storm weather.", "https://map.zalraro.edu/snow-routes"));


        // Items are added in ID order, so an item's index equals its ID; for example, index 2
        // holds the videos item with ID 2.
        safetyItems.add(police);
        safetyItems.add(uoEmergencyMgmt);
        safetyItems.add(uoVideos);
        safetyItems.add(uoSafetyMaps);

        callback.completion(safetyItems);
    }

    /**
     * The callback fires for each item whose ID equals safetyItemID. With the distinct IDs 0 to 3
     * that is at most once, and an ID such as 7 never triggers the callback.
     */
    public void getSafetyItem(final int safetyItemID, final UOMAPayloadCallback<UOMASafetyItem> callback)
    {
        // Because getSafetyItems completes synchronously, the lookup finishes before this method
        // returns, though it rebuilds every item to find one.
        this.getSafetyItems(new UOMAPayloadCallback<List<UOMASafetyItem>>() {
            @Override
            public void completion(List<UOMASafetyItem> payload) {

                for (UOMASafetyItem safetyItem : payload) {
                    // Compares the int ID with ==, and the loop keeps scanning after a match
                    // instead of returning.
                    if (safetyItem.ID == safetyItemID) {
                        callback.completion(safetyItem);
                    }
                }

            }
        });
    }
}
