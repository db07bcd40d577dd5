/*
 * Holds one pharmacy of a region list, set once by the constructor and read through getters.
 * Values are kept exactly as the caller passed them, with no null or format check, so webInfo
 * carries exactly the text the caller built.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * A pharmacy of a region; webInfo is the on-duty text List maps from the service's PH.
 */
public class PharmacyItem {
  private String name;
  private String address;
  private String phone;
  private String fromTime;
  private String toTime;
  private String id;
  private String webInfo;

  public PharmacyItem(String name, String address, String phone, String fromTime, String toTime, String id, String webInfo) {
    this.name = name;
    this.address = address;
    this.phone = phone;
    this.fromTime = fromTime;
    this.toTime = toTime;
    this.id = id;
    this.webInfo = webInfo;
  }

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

  public String getPhone() {
    return phone;
  }

  public String getId() {
    return id;
  }

  public String getWebInfo() {
    return webInfo;
  }
}
