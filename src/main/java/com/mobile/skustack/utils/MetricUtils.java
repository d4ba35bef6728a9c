/*
 * Converts product weights and dimensions between pounds/ounces/inches and
 * kilograms/grams/centimetres, using the constants at the bottom of the class. getNewMetricInfo is
 * the main path: it replaces the shared static metricInfo, then the private convert helpers each
 * write one weight pair or one dimension into that object, which is returned. Because the helpers
 * write to the static field rather than to a parameter, they fill whatever object the latest
 * getNewMetricInfo call created. The other public methods are single conversions that do not touch
 * metricInfo.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.models.products.info.MetricInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MetricUtils {

    /**
     * Output object shared by getNewMetricInfo and the private helpers; it is reassigned on each
     * getNewMetricInfo call, so an object returned earlier is not changed by a later call.
     */
    static MetricInfo metricInfo = new MetricInfo();

    /**
     * Splits a value in thousandths into whole units and a remainder: 2500 gives {2.0, 500.0}; the
     * int cast truncates toward zero, so -2500 gives {-2.0, -500.0}.
     */
    public static float[] getKilogramsAndGramsFloatArray(double weight) {
        int kg;
        float g;
        kg = (int) (weight / 1000);
        g = (float) (weight % 1000);
        return new float[]{kg, g};
    }

    public static double getTotalInchesFromMetric(double cm) {
        double totalInches = cm / dimension_constant;
        return totalInches;
    }

    public static double getTotalOzFromMetric(double kg, double g) {
        double totalKg = kg + (g / 1000d);
        double totalLb = totalKg * lb_kg_constant;
        double totalOz = totalLb * WeightUtils.OUNCES_PER_POUND;
        return totalOz;
    }

    /**
     * The uom names the target system: Imperial multiplies weight by lb_kg_constant and divides
     * the dimensions by dimension_constant, while Metric does the reverse; y is stored as the
     * width, and any other uom returns an empty MetricInfo.
     */
    public static MetricInfo getNewMetricInfo(AppSettings.UnitOfMeasureType uom,
                                              double w, double l, double y,
                                              double h) {
        metricInfo = new MetricInfo();
        switch (uom) {
            case Imperial:
                convertWeightFromMetric(w);
                convertDimensionsFromMetric(l, "l");
                convertDimensionsFromMetric(y, "w");
                convertDimensionsFromMetric(h, "h");
                break;

            case Metric:
                convertWeightToMetric(w);
                convertDimensionsToMetric(l, "l");
                convertDimensionsToMetric(y, "w");
                convertDimensionsToMetric(h, "h");
                break;

            default:
                break;
        }
        return metricInfo;
    }

    private static void convertWeightToMetric(double weight) {
        ConsoleLogger.infoConsole(MetricUtils.class, "convertWeightTOMetric");
        double totalWeightInKilos = weight / lb_kg_constant;
        ConsoleLogger.infoConsole(MetricUtils.class, "totalWeightInMetrics: " + totalWeightInKilos);
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        String formattedMetricWeight = df.format(totalWeightInKilos);
        ConsoleLogger.infoConsole(MetricUtils.class, "formattedMetricWeight: " + formattedMetricWeight);
        // Rounding through the three-decimal US-locale string keeps grams to whole units: 10 lb
        // gives 4.53597..., formatted as "4.536", so 4 kg and about 536 g are stored.
        double metricKg = Double.parseDouble(formattedMetricWeight);
        double roundedKg = Math.floor(metricKg);


        metricInfo.setLb_kg_field(roundedKg);
        metricInfo.setOz_g_field((metricKg - roundedKg) * 1000d);
    }

    private static void convertWeightFromMetric(double weight) {
        double totalLb = weight * lb_kg_constant;
        String metricWeight = String.valueOf(totalLb);

        // whole pounds before the decimal point, the fractional pound after it
        String[] splitMetricWeight = metricWeight.split("\\.");
        // For 1 kg, totalLb is 2.2046, which gives 2 lb and 0.2046 times OUNCES_PER_POUND ounces.
        double roundedLb = Double.parseDouble(splitMetricWeight[0]);
        double totalOz = Double.parseDouble("0." + splitMetricWeight[1]);

        totalOz *= WeightUtils.OUNCES_PER_POUND;
        metricInfo.setLb_kg_field(roundedLb);
        metricInfo.setOz_g_field(totalOz);
    }

    public static BigDecimal convertCubicInchesToCubicCM(double cubicInches) {
        double cubic = cubicInches * cubic_cm_constant;
        // new BigDecimal(double) keeps the exact binary value of the product, so the logged plain
        // string can show many digits.
        BigDecimal cm = new BigDecimal(cubic);
        String num = cm.toPlainString();
        ConsoleLogger.infoConsole(MetricUtils.class, "Cubic CM: " + num);

        return cm;
    }

    /**
     * Only "l", "w" and "h" set a field; any other type leaves metricInfo unchanged.
     */
    private static void convertDimensionsToMetric(double dimension, String type) {
        double metricDimension = dimension * dimension_constant;
        switch (type) {
            case "l":
                metricInfo.setLength_field(metricDimension);
                break;

            case "w":
                metricInfo.setWidth_field(metricDimension);
                break;

            case "h":
                metricInfo.setHeight_field(metricDimension);
                break;
        }

    }

    private static void convertDimensionsFromMetric(double dimension, String type) {
        double usMeasureDimension = dimension / dimension_constant;

        switch (type) {
            case "l":
                metricInfo.setLength_field(usMeasureDimension);
                break;

            case "w":
                metricInfo.setWidth_field(usMeasureDimension);
                break;

            case "h":
                metricInfo.setHeight_field(usMeasureDimension);
                break;
        }
    }

    // conversions:
    public static final double dimension_constant = 2.54d;
    public static final double lb_kg_constant = 2.2046d;
    public static final double cubic_cm_constant = 16.3871;


}
