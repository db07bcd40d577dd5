/*
 * Pairs a label with an id and compares by value, read through two getters.
 */
package com.obdaLio.application.pharmacy.models;

import java.util.Objects;

/**
 * A name shown in a spinner and the id behind it. Equal when both match, so a list keeps each
 * province once.
 */
public class MenuItem {
  private String name;
  private String id;

  public MenuItem(String name, String id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MenuItem)) {
      return false;
    }
    MenuItem other = (MenuItem) o;
    // Objects.equals lets a null name or id match another null, so two items that both lack an id
    // still count as one.
    return Objects.equals(name, other.name) && Objects.equals(id, other.id);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, which a hashed set needs to find duplicates.
    return Objects.hash(name, id);
  }
}
