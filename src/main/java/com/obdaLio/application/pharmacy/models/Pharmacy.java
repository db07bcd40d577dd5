/*
 * Holds one row of the on-duty list, set once by the constructor. Every field is a string, id
 * included, and none is checked, so an empty or null value reaches the getters unchanged.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * An on-duty pharmacy; workingHours is the text Monawb builds from its hours.
 */
public class Pharmacy {
  private String id;
  private String name;
  private String address;
  private String phone;
  private String workingHours;

  public Pharmacy(String id, String name, String address, String phone, String workingHours) {
    this.id = id;
    this.name = name;
    this.address = address;
    this.phone = phone;
    this.workingHours = workingHours;
  }

  public String getId() {
    return id;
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

  public String getWorkingHours() {
    return workingHours;
  }
}
