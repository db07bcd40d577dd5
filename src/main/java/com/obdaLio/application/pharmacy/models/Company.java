/*
 * A value holder set once by its constructor; its id is an int, unlike the string ids of the other
 * models.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * An insurance company that a pharmacy takes.
 */
public class Company {
  private int id;
  private String name;
  private String icon;

  public Company(int id, String name, String icon) {
    this.id = id;
    this.name = name;
    this.icon = icon;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
