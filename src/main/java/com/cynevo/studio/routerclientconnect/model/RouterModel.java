/*
 * Holds one router's default login and is filled only through the constructor. There are no
 * setters, so the values never change after construction.
 */
package com.cynevo.studio.routerclientconnect.model;

/**
 * A router's default credentials, one router_N array: brand, type, username, password.
 */
public class RouterModel {
    private String brand;
    private String type;
    private String username;
    private String password;

    /**
     * The arguments come in the array's order: brand, type, username, password. Any of them may be
     * null, since nothing here checks them.
     */
    public RouterModel(String brand, String type, String username, String password) {
        this.brand = brand;
        this.type = type;
        this.username = username;
        this.password = password;
    }

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
