package com.mobile.skustack.utils.objects;

import com.mobile.skustack.enums.TrackingNumberLabelType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

/**
 * The {@code TrackingNumberParser} class is used to parse UPS, USPS and FedEx tracking numbers.
 **/
public class TrackingNumberParser {

    /**
     * Compared case-insensitively against the first three characters to recognise a FedEx 2D
     * label.
     */
    public static final String FEDEX_2D_CONSTRAINT = "[)>";

    private TrackingNumberLabelType labelType;
    private String trackingNumber;

    /**
     * labelType stays Unidentified when no branch matches or when parsing throws.
     */
    public TrackingNumberParser(String trackingNumber){
        this.labelType = TrackingNumberLabelType.Unidentified;
        this.trackingNumber = "";
        parseTrackingNumber(trackingNumber);
    }

    /**
     * <p>Stores @param trackingNumber, identifies its label type and, for USPS "42" labels and FedEx labels,
     * truncates it to the actual tracking number.
     * <p>If the label type can't be identified, the entire parameter is kept as the tracking number.
     *
     * @param trackingNumber {@link String}
     **/
    public void parseTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
        setLabelTypeAndTruncate(trackingNumber);
    }

    /**
     * The checks run in order. isFedExExpress matches any 34-character input, so Ground ("96" + 34
     * chars) must be tested first, and a 34-character number starting with "1z" or "91"-"95" stays
     * UPS/USPS. Null or one-character input throws at substring(0, 2).
     */
    private void setLabelTypeAndTruncate(String trackingNumber){
        try {
            final String first2Characters = trackingNumber.substring(0, 2);
            boolean isUPS = first2Characters.equalsIgnoreCase("1z");
            boolean isUSPS = first2Characters.equalsIgnoreCase("91")
                    || first2Characters.equalsIgnoreCase("92")
                    || first2Characters.equalsIgnoreCase("93")
                    || first2Characters.equalsIgnoreCase("94")
                    || first2Characters.equalsIgnoreCase("95");
            boolean isUSPS42 = first2Characters.equalsIgnoreCase("42") && trackingNumber.length() > 10;
            boolean isFedExGround = first2Characters.startsWith("96") && trackingNumber.length() == 34;
            boolean isFedExExpress = trackingNumber.length() == 34;
            // The length check keeps substring(0, 3) from throwing on two-character input.
            boolean isFedEx2D = trackingNumber.length() >= 3 && trackingNumber.substring(0, 3).equalsIgnoreCase(FEDEX_2D_CONSTRAINT);

            if (isUPS) {
                labelType = TrackingNumberLabelType.UPS;
            } else if (isUSPS) {
                labelType = TrackingNumberLabelType.USPS;
            } else if (isUSPS42) {
                // USPS labels starting with "42" carry an 8 character prefix before the tracking number
                labelType = TrackingNumberLabelType.USPS;
                truncateUSPS();
            } else if (isFedExGround) {
                labelType = TrackingNumberLabelType.FedEx_Ground;
                truncateFedExGround();
            } else if (isFedExExpress) {
                labelType = TrackingNumberLabelType.FedEx_Express;
                truncateFedExExpress();
            } else if (isFedEx2D) {
                labelType = TrackingNumberLabelType.FedEx_2D;
                truncateFedEx2D();
            }
            //else the tracking number stays the entire contents of parameter, {@code trackingNumber}

            // Always trim them.
            this.trackingNumber = StringUtils.trimAll4(this.trackingNumber);

            Trace.logInfoAndInfoConsoleWithMethodName("Tracking label scanned: LabelType = "
                    + (labelType == null ? TrackingNumberLabelType.Unidentified : labelType).name()
                    + ", Tracking# " + this.trackingNumber, new Object(){});

        } catch (NullPointerException e) {
            // Exceptions are only logged. The caller then gets the raw input, untrimmed, plus any
            // labelType set before the throw. For example, a 2D label with no "FDEG" stays
            // FedEx_2D with the full scan.
            Trace.printStackTrace(getClass(), e);
        } catch (StringIndexOutOfBoundsException e) {
            Trace.printStackTrace(getClass(), e);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Drops the first 8 characters, the "42" included. A 30-character scan keeps 22.
     */
    private void truncateUSPS() {
        this.trackingNumber = StringUtils.trimAll(StringUtils.trimAll(trackingNumber).substring(8));
    }

    // Keeps the last 12 characters
    private void truncateFedExGround() {
        StringBuilder builder = new StringBuilder();
        // Reversing and then reading indices 11 down to 0 restores the original order. For a
        // 34-character input this keeps characters 22-33.
        String input = new StringBuilder(trackingNumber).reverse().toString();
        for (int i = 11; i >= 0; i--)
            builder.append(input.charAt(i));
        trackingNumber = StringUtils.trimAll(builder.toString());
    }

    // Keeps the last 12 characters
    private void truncateFedExExpress() {
        StringBuilder builder = new StringBuilder();
        String input = new StringBuilder(trackingNumber).reverse().toString();
        for (int i = 11; i >= 0; i--)
            builder.append(input.charAt(i));
        trackingNumber = StringUtils.trimAll(builder.toString());
    }

    private void truncateFedEx2D(){
        ConsoleLogger.infoConsole(getClass(), "trackingNumber = " + trackingNumber);
        String trimmed = StringUtils.trimAll(trackingNumber);
        ConsoleLogger.infoConsole(getClass(), "trimmed = " + trimmed);
        String fdeg = "FDEG";
        int startIndex = 18;
        // The number is the text from index 18 up to the first "FDEG" at or after 18. indexOf and
        // substring both run on the trimmed string. With no marker, -1 makes substring throw.
        int endIndex = trimmed.indexOf(fdeg, startIndex);
        ConsoleLogger.infoConsole(getClass(), "startIndex = " + startIndex);
        ConsoleLogger.infoConsole(getClass(), "endIndex = " + endIndex);
        String newUPC = trimmed.substring(startIndex, endIndex);
        ConsoleLogger.infoConsole(getClass(), "newUPC = " + newUPC);
        trackingNumber = StringUtils.trimAll(newUPC);
        ConsoleLogger.infoConsole(getClass(), "trackingNumber = " + trackingNumber);
    }

    public String getTrackingNumber(){
        return trackingNumber;
    }

    public TrackingNumberLabelType getLabelType(){
        return labelType;
    }

}
