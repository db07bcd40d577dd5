/*
 * Holds an area's name, code and province id as strings. The constructor sets them once, the
 * getters return them unchanged, and nothing checks them.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * An area of a province, with the code the service knows it by.
 */
public class Region {
  private String name;
  private String code;
  private String provinceId;

  public Region(String name, String code, String provinceId) {
    this.name = name;
    this.code = code;
    this.provinceId = provinceId;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  public String getProvinceId() {
    return provinceId;
  }
}
