package com.valvirex.sdk.module.rest.model;

public class ServerConfig {

    private String matrixApplicationServer;

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }
}
