/*
 * Holds one row of a company's pharmacy list. The constructor sets every field once, and the
 * getters return them unchanged, so an instance can be shared between views.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * A pharmacy that takes an insurance company; id is that company's id.
 */
public class BranchItem {
  private String name;
  private String address;
  private String phone;
  private String fromTime;
  private String toTime;
  private String id;
  private String date;

  /**
   * Stores the arguments as given, with no null or format check, so the times and date stay
   * whatever strings the caller passed.
   */
  public BranchItem(String name, String address, String phone, String fromTime, String toTime, String id, String date) {
    this.name = name;
    this.address = address;
    this.phone = phone;
    this.fromTime = fromTime;
    this.toTime = toTime;
    this.id = id;
    this.date = date;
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
}
