/*
 * Plain holder for five doubles, lb_kg_field, oz_g_field, length_field, width_field and
 * height_field, all defaulting to 0. Each is set and read through its own accessor pair, with no
 * validation or unit conversion between them.
 */
package com.mobile.skustack.models.products.info;

import java.io.Serializable;

/**
 * Metric Info.
 */
public class MetricInfo implements Serializable
{
    private double lb_kg_field;
    private double oz_g_field;
    private double length_field;
    private double width_field;
    private double height_field;

    public MetricInfo()
    {
    }

    public double getLb_kg_field()
    {
        return lb_kg_field;
    }

    /**
     * Accepts any value, including negative or NaN; no setter here checks ranges or keeps the
     * fields consistent with each other.
     */
    public void setLb_kg_field(double lb_kg_field)
    {
        this.lb_kg_field = lb_kg_field;
    }

    public double getOz_g_field()
    {
        return oz_g_field;
    }

    public void setOz_g_field(double oz_g_field)
    {
        this.oz_g_field = oz_g_field;
    }

    public double getLength_field()
    {
        return length_field;
    }

    public void setLength_field(double length_field)
    {
        this.length_field = length_field;
    }

    public double getWidth_field()
    {
        return width_field;
    }

    public void setWidth_field(double width_field)
    {
        this.width_field = width_field;
    }

    public double getHeight_field()
    {
        return height_field;
    }

    public void setHeight_field(double height_field)
    {
        this.height_field = height_field;
    }
}
