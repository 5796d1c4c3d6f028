package com.zallalix.xyk.network.bean;

/**
 * A digit position the mine can be put on, with the chosen rule's ratio.
 */
public class RedpacketLeiInfo {
    private String name;
    private double bili;

    public RedpacketLeiInfo(String name, double bili) {
        this.name = name;
        this.bili = bili;
    }

    public String getName() {
        return name;
    }

    public double getBili() {
        return bili;
    }

    public void setBili(double bili) {
        this.bili = bili;
    }
}
