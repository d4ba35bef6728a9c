/*
 * Runs a printer settings screen where the user picks how labels reach a printer (Bluetooth, WiFi
 * over TCP, or an RTC printer list), then connects, test prints and edits the stored printer
 * preferences. onCreate binds the views, loads PrinterPreferences into one field and calls
 * initViews. initViews picks a panel from the stored connection model, and each init*View method
 * shows or hides controls, checks radio buttons from the preferences and attaches listeners. Every
 * listener writes back into that same field and persists it through savePrinterPrefs. Connecting
 * goes through the BluetoothPrinterManager and WiFiPrinterManager singletons, and
 * onConnectionChangeUpdateUI then redraws the connection status from their state.
 */
package com.mobile.skustack.activities.settings;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.Sleeper;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.adapters.dropdowns.BluetoothDeviceAdapter;
import com.mobile.skustack.constants.SettingsPrefs;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.helpers.BluetoothDeviceHelper;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.BTConnectCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BluetoothPrinterManager;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.manager.WiFiPrinterManager;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelValues;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.rtdriver.driver.LabelWifiPrintDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings screen for the label printer. It holds one PrinterPreferences object for its whole
 * life, so every handler edits and saves the same instance. It also implements SettingsPrefs.
 */
public class PrinterSettingsActivity extends CommonActivity implements SettingsPrefs {

    /**
     * primaryPrinterSpinner lists paired Bluetooth printers, with a null entry at index 0.
     * rtcPrinterSpinner lists printer names from the hub connection, with a placeholder at index
     * 0.
     */
    private Spinner primaryPrinterSpinner, rtcPrinterSpinner;
    private Button connectBTButton;
    private EditText testPrintBarcodeField, testPrintSerialsQtyField;

    /**
     * Radio buttons for label size, pick-list label type and printer model. Label-size and model
     * buttons carry String tags that are parsed into enum values. The pick-list buttons are given
     * Integer tags at runtime.
     */
    private RadioButton label2x1Button, label3x1Button, label3x1_5Button, label4x6Button, labelOneButton,
            labelTwoButton, QLn220RadioButton, RPP320E_RadioButton, RPP04_RadioButton,  noPrinter_RadioButton ;

    private TextView labelSizeHeaderTextView, primaryPrinterConnectionLabel, rtcPrinterRefreshLabel;

    private ImageView primaryPrinterConnectedIcon, primaryPrinterDisconnectedIcon;
    private View labelSizeHeaderDots;
    private RadioButton labelBluetoothButton, labelWifiButton, labelRTCButton;
    private TextView wifiPrinterConnectionLabel;
    private ImageView wifiPrinterConnectedIcon, wifiPrinterDisconnectedIcon;
    private LinearLayout primaryPrinterLabelLayout, rtcPrinterRefreshLayout;
    private RadioGroup labelSizeRadioGroup, selectPrinterRadioGroup, connectionTypeRadioGroup;
    /**
     * Filled in onCreate in the order 2x1, 3x1, 3x1.5, 4x6.
     */
    private final List<RadioButton> labelSizeButtons = new LinkedList<>();
    private final PickListLabelCheckListener pickListLabelCheckListener = new PickListLabelCheckListener();
    /**
     * The list index of each button is its PickListOrderConfirmationLabelType value:
     * setPickLabelsView tags each button with its index, and the listener looks the button up by
     * that tag. Reordering the adds in onCreate changes which type each button stores.
     */
    private final List<RadioButton> pickListLabelButtons = new LinkedList<>();
    private BluetoothDeviceAdapter btDeviceAdapter;

    /**
     * Replaced in onCreate by the stored preferences. All edits on this screen go to this object
     * and reach storage only through savePrinterPrefs.
     */
    private PrinterPreferences printerPreferences = new PrinterPreferences();

    /**
     * One shared click listener that dispatches by the String tag set on each button in onCreate.
     */
    private final PrinterSettingsPageOnClickListener onClickListener = new PrinterSettingsPageOnClickListener();

    /**
     * Rebuilt on each initPairedPrintersSpinner run. Index 0 is a null placeholder, so spinner
     * positions and list indexes line up.
     */
    private List<BluetoothDevice> pairedPrinters = new ArrayList<>();

    private TextView chooseModelLabelView;

    /**
     * Used only in WiFi mode. Their text is copied into the preferences when the user presses
     * connect.
     */
    private EditText tcpIPField, tcpPortField;

    /**
     * shipSettingsLayout is shown only in RTC mode when no active installation is selected.
     */
    private LinearLayout wifiConfigurationLayout, shipSettingsLayout;
    /**
     * Binds every view, loads the preferences and builds the panel for the stored connection
     * model. The preferences must be loaded before initViews because getConnectionModel reads the
     * printerPreferences field. Button tags and click listeners are set only after initViews has
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the hub connection's context before the RTC panel can ask it
        // for printers.
        RTSSignalRReceiverHubConnection.getInstance().setContext(this);
        setContentView(R.layout.activity_settings_printer);
        SupportActionBarHelper.init(this);

        labelBluetoothButton = findViewById(R.id.Bluetooth);
        labelWifiButton = findViewById(R.id.WiFi);
        labelRTCButton = findViewById(R.id.RTC);
        // The RTC choice is hidden for users without RTC enabled, so they can only choose
        // Bluetooth or WiFi.
        if (!CurrentUser.getInstance().isRTCEnabled()){
            labelRTCButton.setVisibility(View.GONE);
        }
        connectionTypeRadioGroup = findViewById(R.id.selectConnectionTypeRadioGroup);


        tcpIPField = findViewById(R.id.TcpIP);
        // While a WiFi printer is connected, tapping the IP field only shows a warning.
        // setConnectedView also switches the field to TYPE_NULL at that time, so the address
        // cannot be typed in.
        tcpIPField.setOnClickListener(view->{
            if (WiFiPrinterManager.getInstance().isPrinterConnected()){
                ToastMaker.warning(this, "Please disconnect current printer before " +
                        "changing the IP Address!");
            }
        });
        tcpPortField = findViewById(R.id.TcpPort);
        wifiConfigurationLayout = findViewById(R.id.wifi_settings_layout);

        chooseModelLabelView = findViewById(R.id.chooseModelLabelView);
        selectPrinterRadioGroup = findViewById(R.id.selectPrinterRadioGroup);
        QLn220RadioButton = findViewById(R.id.QLn220);
        RPP320E_RadioButton = findViewById(R.id.RPP320E);
        RPP04_RadioButton = findViewById(R.id.RPP04);
        noPrinter_RadioButton = findViewById(R.id.noPrinter);
        labelSizeHeaderDots = findViewById(R.id.labelSizeHeaderDots);
        labelSizeHeaderTextView = findViewById(R.id.labelSizeHeaderTextView);
        labelSizeRadioGroup = findViewById(R.id.labelSizeRadioGroup);
        label2x1Button = findViewById(R.id.label2x1Button);
        label3x1Button = findViewById(R.id.label3x1Button);
        label3x1_5Button = findViewById(R.id.label3x1_5Button);
        label4x6Button = findViewById(R.id.label4x6Button);
        // Each button here is also declared as its own field, and the toggle and check methods
        // below use those fields directly.
        labelSizeButtons.add(label2x1Button);
        labelSizeButtons.add(label3x1Button);
        labelSizeButtons.add(label3x1_5Button);
        labelSizeButtons.add(label4x6Button);
        labelOneButton = findViewById(R.id.labelOneButton);
        labelTwoButton = findViewById(R.id.labelTwoButton);
        // labelOneButton gets index 0 and labelTwoButton index 1, and these indexes are the label
        // type values that setPickLabelsView compares against.
        pickListLabelButtons.add(labelOneButton);
        pickListLabelButtons.add(labelTwoButton);

        connectBTButton = findViewById(R.id.connectBTButton);
        Button testPrintBarcodeButton = findViewById(R.id.testPrintBarcodeButton);
        testPrintBarcodeField = findViewById(R.id.testPrintBarcodeField);
        primaryPrinterSpinner = findViewById(R.id.primaryPrinterSpinner);
        rtcPrinterSpinner = findViewById(R.id.RTCPrinterSpinner);
        LinearLayout testPrintSerialsLayout = findViewById(R.id.testPrintSerialsLayout);
        Button testPrintSerialsButton = findViewById(R.id.testPrintSerialsButton);
        testPrintSerialsQtyField = findViewById(R.id.testPrintSerialsQtyField);

        primaryPrinterConnectionLabel = findViewById(R.id.primaryPrinterConnectionLabel);
        primaryPrinterConnectedIcon = findViewById(R.id.primaryPrinterConnectedIcon);
        primaryPrinterDisconnectedIcon = findViewById(R.id.primaryPrinterDisconnectedIcon);

        wifiPrinterConnectionLabel = findViewById(R.id.wifiPrinterConnectionLabel);
        wifiPrinterConnectedIcon = findViewById(R.id.wifiPrinterConnectedIcon);
        wifiPrinterDisconnectedIcon = findViewById(R.id.wifiPrinterDisconnectedIcon);

        primaryPrinterLabelLayout = findViewById(R.id.primaryPrinterLabelLayout);
        rtcPrinterRefreshLayout = findViewById(R.id.RTCPrinterRefreshLayout);
        // A tap asks the hub for a fresh printer list. The layout stays non-clickable until
        // onAvailablePrintersRefreshed resets it.
        rtcPrinterRefreshLayout.setOnClickListener(v-> onRefreshPrintersClicked());
        rtcPrinterRefreshLabel = findViewById(R.id.RTCPrinterRefreshLabel);
        // Must run before initViews and before the connection model is read below. Otherwise the
        // defaults of a new PrinterPreferences would be used.
        printerPreferences = initPrinterPreferences();

        shipSettingsLayout = findViewById(R.id.ship_settings_layout);

        TextView shipSettingsTextView = findViewById(R.id.shippingSettingsView);
        shipSettingsTextView.setOnClickListener(v-> startActivityWithSlideTransition(
                ShippingSettingsActivity_New.class, true ));

        // Only a debug dump. It is wrapped so that a failing toString cannot stop onCreate.
        try {
            ConsoleLogger.infoConsole(getClass(), "PrinterPreferences:" +
                    "\n\n" + printerPreferences.toString());
        }catch (Exception ex){ ex.printStackTrace(); }
        initViews();
        // These tag strings are what PrinterSettingsPageOnClickListener compares against. A button
        // whose tag changes would stop responding.
        connectBTButton.setTag(getString(R.string.connectBT));
        testPrintBarcodeButton.setTag(getString(R.string.testPrint));

        connectBTButton.setOnClickListener(onClickListener);
        testPrintBarcodeButton.setOnClickListener(onClickListener);

        // The random-serial test print is shown only when the debug-version check passes and a
        // user is logged in. Otherwise the layout is gone and its button gets no listener.
        boolean showSerialGenForTeaTime =
                Skustack.isOnlyShowForTeaTimeDebugVersion() && CurrentUser.getInstance().isLoggedIn();

        testPrintSerialsLayout.setVisibility(showSerialGenForTeaTime ? View.VISIBLE : View.GONE);

        if(showSerialGenForTeaTime) {
            testPrintSerialsButton.setOnClickListener(v-> testPrintRandomSerialsClicked());
        }
        // Overrides whatever state initViews left on the button. In Bluetooth mode it is usable
        // only once a MAC address is stored. In WiFi and RTC modes it is always enabled.
        if(this.getConnectionModel() == ConnectionModel.Bluetooth){
            connectBTButton.setEnabled(printerPreferences.isMACSet());
            connectBTButton.setClickable(printerPreferences.isMACSet());
        }
        else {
            connectBTButton.setEnabled(true);
            connectBTButton.setClickable(true);
        }

        ConsoleLogger.infoConsole(getClass(), "end onCreate");
    }

    /**
     * Marks the RTC printer list as refreshing, points the hub at this activity again, and asks it
     * to list printers. The refresh layout is made clickable again in
     * onAvailablePrintersRefreshed.
     */
    private void onRefreshPrintersClicked(){
        toggleRefreshLayout(true);
        RTSSignalRReceiverHubConnection.getInstance().setContext(this);
        RTSSignalRReceiverHubConnection.getInstance().listAvailablePrinters();
    }


    /**
     * Redraws the connection status for the current model. It sleeps 250 ms on the calling thread
     * first, which is often the UI thread. It then asks the Bluetooth or WiFi manager whether a
     * printer is connected. In RTC mode isConnected stays false, so setConnectedView only updates
     * the button text and the IP field's input type.
     */
    private void onConnectionChangeUpdateUI(){
        Sleeper.sleep(250);
        boolean isConnected = false ;
        ConnectionModel connectionModel = getConnectionModel();

        if(connectionModel.getValue() == ConnectionModel.Bluetooth.getValue()){
            isConnected = BluetoothPrinterManager.getInstance().isPrinterConnected();
        }
        else if(connectionModel.getValue() == ConnectionModel.WiFi.getValue()){
            isConnected = WiFiPrinterManager.getInstance().isPrinterConnected();
        }
        ConsoleLogger.infoConsole(getClass(), "onConnectionChangeUpdateUI()");
        ConsoleLogger.infoConsole(getClass(), "isConnected = " + isConnected);
        setConnectedView(isConnected, connectionModel.getValue());
    }

    /**
     * Shows either the connected state (disconnect text, green, connected icon) or the
     * disconnected state (connect text, red, disconnected icon). Example: connected over WiFi
     * gives DISCONNECT_PRINTER on the button, a green Connected label, a non-editable IP field,
     * and the wifi icon shown while the off icon is hidden. Only the Bluetooth or WiFi status
     * views are touched, chosen by currentConnectionValue.
     */
    private void setConnectedView(boolean isConnected, int currentConnectionValue){

        String btnTxt = "";
        String labelTxt = "";
        int connectedIconVisibility = View.GONE;
        int disconnectedIconVisibility = View.VISIBLE;
        int color;

        if(isConnected){
            btnTxt = getString(R.string.DISCONNECT_PRINTER);
            labelTxt = getString(R.string.Connected);
            color = getResources().getColor(R.color.greenMedium);
            // TYPE_NULL stops keyboard input into the IP field while a printer is connected. The
            // disconnected branch turns text input back on.
            tcpIPField.setInputType( InputType.TYPE_NULL);
            connectedIconVisibility = View.VISIBLE;
            disconnectedIconVisibility = View.GONE;
        }
        else{
            btnTxt = getString(R.string.CONNECT_PRINTER);
            labelTxt = getString(R.string.Not_connected);
            color = getResources().getColor(R.color.red);
            tcpIPField.setInputType( InputType.TYPE_CLASS_TEXT);
        }

        // The button text changes for every model, RTC included, even though the RTC panel hides
        // the button.
        connectBTButton.setText( btnTxt );

        if(currentConnectionValue ==  ConnectionModel.Bluetooth.getValue()){
            int drawableResource =
                    isConnected ?
                            R.drawable.ic_bluetooth_connect :
                            R.drawable.ic_bluetooth_disconnect;

            primaryPrinterConnectionLabel.setText(labelTxt);
            primaryPrinterConnectionLabel.setTextColor(color);
            ViewUtils.setImageViewImageDrawableWithColor(
                    primaryPrinterConnectedIcon,
                    drawableResource,
                    color);

            primaryPrinterConnectedIcon.setVisibility(connectedIconVisibility);
            primaryPrinterDisconnectedIcon.setVisibility(disconnectedIconVisibility);
        }
        else if (currentConnectionValue == ConnectionModel.WiFi.getValue()){
            int drawableResource =
                    isConnected ?
                            R.drawable.ic_wifi :
                            R.drawable.ic_wifi_off;

            wifiPrinterConnectionLabel.setText(labelTxt);
            wifiPrinterConnectionLabel.setTextColor(color);
            ViewUtils.setImageViewImageDrawableWithColor(
                    wifiPrinterConnectedIcon, drawableResource, color);


            // Final copies of the visibilities are needed because the lambda cannot capture locals
            // that were reassigned. The icon visibility is posted with runOnUiThread, so this
            // branch can also be called from a worker thread.
            int finalConnectedIconVisibility = connectedIconVisibility;
            int finalDisconnectedIconVisibility = disconnectedIconVisibility;
            runOnUiThread(()->{
                wifiPrinterConnectedIcon.setVisibility(finalConnectedIconVisibility);
                wifiPrinterDisconnectedIcon.setVisibility(finalDisconnectedIconVisibility);
            });
        }
    }

    /**
     * Toggles the printer connection for the current model. If a printer is connected it is
     * disconnected; otherwise a connection is started. The Bluetooth branch connects through a
     * callback. The WiFi branch first stores the typed address and port, then connects on its own
     * thread. Both branches refresh the status views when done. In RTC mode neither branch runs,
     * and only the final save happens.
     */
    private void connectBTClicked(){

        ConsoleLogger.infoConsole(getClass(), "connectBTClicked");
        ConnectionModel connectionModel = getConnectionModel();

        if (connectionModel.getValue() == ConnectionModel.Bluetooth.getValue()) {
            boolean isConnected = BluetoothPrinterManager.getInstance().isPrinterConnected();
            ConsoleLogger.infoConsole(getClass(), "isConnected = " + isConnected);
            if(isConnected) {
                // The status views and the button are refreshed only if the disconnect reports
                // success. Otherwise the screen keeps showing a connected printer.
                boolean disconnected = BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();

                if (disconnected) {
                    onConnectionChangeUpdateUI();
                }
            }
            else {
                // Shows a connecting state and disables the button so repeated taps cannot start a
                // second attempt. One of the callbacks below turns it back on.
                connectBTButton.setText("CONNECTING...");
                toggleConnectPrinterButton(false);

                primaryPrinterConnectionLabel.setText("Connecting...");
                primaryPrinterConnectionLabel.setTextColor(
                        getColor(R.color.grayLight));

                primaryPrinterConnectedIcon.setVisibility(View.GONE);
                primaryPrinterDisconnectedIcon.setVisibility(View.GONE);

                // The manager's printer object is created lazily, here or in initBluetoothView,
                // before any connect attempt.
                if(BluetoothPrinterManager.getInstance().getBtPrinter() == null){
                    BluetoothPrinterManager.getInstance().initPrinter();
                }

                // When the manager has no BluetoothDevice, it is rebuilt from the stored MAC
                // address through freshly loaded preferences rather than the activity's field. The
                // result is only logged, and the connect call below runs either way.
                if(BluetoothPrinterManager.getInstance().getBluetoothDevice() == null){
                    PrinterPreferences pPrefs =
                            PrinterPrefUtils.getPrinterPreferences();

                    boolean phoneBTDeviceInitialized = pPrefs.setBluetoothDevice(
                            pPrefs.getMACAddress(), false);

                    if(phoneBTDeviceInitialized){
                        ConsoleLogger.infoConsole(
                                getClass(), " (BluetoothDevice has been instantiated)");
                    }
                    else{
                        ConsoleLogger.errorConsole(
                                getClass(), " (Failed to instantiate the BluetoothDevice");
                    }
                }
                // Both callbacks post to the UI thread before touching views. Success and failure
                // end the same way: status redrawn and button re-enabled.
                // toggleConnectPrinterButton still keeps the button disabled if no MAC address is
                // stored.
                BluetoothPrinterManager.getInstance().connectBluetoothPrinter(
                        new BTConnectCallback() {
                            @Override
                            public void onConnectSuccess() {
                                runOnUiThread(()->{
                                    onConnectionChangeUpdateUI();
                                    toggleConnectPrinterButton(true);
                                });
                            }

                            @Override
                            public void onConnectFailed() {
                                runOnUiThread(()->{
                                    onConnectionChangeUpdateUI();
                                    toggleConnectPrinterButton(true);
                                });
                            }
                        });
            }
        }

        else if (connectionModel.getValue() == ConnectionModel.WiFi.getValue()){
            // Address and port are taken from the fields and saved before connecting, even if the
            // later steps return early.
            printerPreferences.setTcpAddress( StringUtils.getStringFromEditText(tcpIPField) );
            printerPreferences.setTcpPort( StringUtils.getStringFromEditText(tcpPortField) );
            savePrinterPrefs();
            boolean isConnected = WiFiPrinterManager.getInstance().isPrinterConnected();
            ConsoleLogger.infoConsole(getClass(), "isConnected = " + isConnected);
            if (isConnected){
                // Only a successful disconnect clears the userConnected flag. The flag is cleared
                // both in the activity's preferences and, when a WiFi printer exists, in that
                // printer's own preferences, and both are saved.
                if (WiFiPrinterManager.getInstance().disconnectPrinter()){
                    onConnectionChangeUpdateUI();
                    printerPreferences.setUserConnected(false);
                    if (WiFiPrinterManager.getInstance().getWifiPrinter() != null){
                        WiFiPrinterManager.getInstance().getPrinter()
                                .getPrintPrefs()
                                .setUserConnected(false);
                    }
                    savePrinterPrefs();
                }
            }
            else{
                // If the IP or port field is empty, the method shows an error and returns at once.
                // This also skips the final save at the end of the method.
                if (tcpIPField.length() == 0){
                    ToastMaker.error("You need to enter IP address in order" +
                            " to connect!");
                    return;
                }else if (tcpPortField.length() == 0){
                    ToastMaker.error("You need to enter the port in order to" +
                            " connect!");
                    return;
                } else{
                    connectBTButton.setText("CONNECTING...");
                    toggleConnectPrinterButton(false);
                    wifiPrinterConnectionLabel.setText("Connecting...");
                    wifiPrinterConnectionLabel.setTextColor(
                            getColor(R.color.grayLight));
                    wifiPrinterConnectedIcon.setVisibility(View.GONE);
                    wifiPrinterDisconnectedIcon.setVisibility(View.GONE);
                    // The connect runs on a new thread. Looper.prepare gives that thread a Looper,
                    // which the Handler created further down requires.
                    new Thread(()->{
                        Looper.prepare();
                        if (WiFiPrinterManager.getInstance().getPrinter() == null){
                            WiFiPrinterManager.getInstance().initPrinter();
                        }
                        boolean connectSuccess = WiFiPrinterManager.getInstance()
                                .connectPrinter();
                        // After a successful connect, the button is re-enabled directly rather
                        // than through toggleConnectPrinterButton, so a WiFi connection never
                        // depends on a stored MAC address. userConnected is then set and saved
                        // from this worker thread.
                        if (connectSuccess){
                            ToastMaker.makeShortToast("Printer is connected!");
                            runOnUiThread(()->{
                                onConnectionChangeUpdateUI();
                                connectBTButton.setEnabled(true);
                                connectBTButton.setClickable(true);
                            });
                            printerPreferences.setUserConnected(true);
                            if (WiFiPrinterManager.getInstance().getWifiPrinter() != null){
                                WiFiPrinterManager.getInstance().getPrinter()
                                        .getPrintPrefs()
                                        .setUserConnected(true);
                            }
                            savePrinterPrefs();




                        }else{
                            ToastMaker.error("Failed to connect printer!");
                            runOnUiThread(()->{
                                onConnectionChangeUpdateUI();
                                connectBTButton.setEnabled(true);
                                connectBTButton.setClickable(true);
                            });
                        }
                        // The looper runs on while this thread's toasts show and hide, then quits.
                        new Handler().postDelayed(Looper.myLooper()::quitSafely, 10000L);
                        Looper.loop();
                    }).start();


                }
            }
        }
        // Runs for every model, RTC included. In WiFi mode it runs as soon as the worker thread
        // has started, before the connect result is known.
        savePrinterPrefs();
        ConsoleLogger.infoConsole(getClass(), "end connectBTClicked");
    }

    /**
     * The single place where preferences are written. It persists the whole activity-held object,
     * so every edit made so far is saved together.
     */
    private void savePrinterPrefs(){
        PrinterPrefUtils.save(printerPreferences);
    }

    /**
     * Sends the typed text to PrinterManager as a barcode test print. PrinterManager's connection
     * model is set by onConnectionModelChange. Empty input only shows a warning.
     */
    private void testPrintClicked(){

        ConsoleLogger.infoConsole(getClass(), "testPrintClicked() clicked");

        String barcodeToTest = StringUtils.getStringFromEditText(testPrintBarcodeField);

        if(barcodeToTest.isEmpty()){
            ToastMaker.warning("Please enter test data.");
            return;
        }
        PrinterManager.getInstance().printBarcodeTest(barcodeToTest);
    }
    /**
     * Prints the test field's text through LabelWifiPrintDriver on a worker thread, one text
     * command per line. Any exception is only printed, so a failed print leaves no sign on screen.
     */
    private void PrintRongtaWifi(){
        String barcodeToTest = StringUtils.getStringFromEditText(testPrintBarcodeField);
        new Thread(()-> {
        try {
            int font = 12;
            double spaceFactor = 1.2;

            // Line spacing is ceil(12 * 1.2) = ceil(14.4) = 15 dots.
            int LastFontSize = (int) Math.ceil(font * spaceFactor);
            String X = "10";
            String[] allLines;


            // Splits on the regex \n, so each newline in the field starts a new printed line.
            allLines = barcodeToTest.split("\\n");
            LabelWifiPrintDriver mDriver = LabelWifiPrintDriver.getInstance();
            mDriver.Begin();
            mDriver.SetCLS();
            mDriver.SetSize("30", "15");
            // Each line i is printed at y = 15 * i + 10. Example: three lines go to y = 10, 25 and
            // 40, all at x = 10.
            for (int i=0; i < allLines.length; i++) {
                String sb = allLines[i];
                mDriver.PrintText(X, String.valueOf(LastFontSize*i + 10), "1", "0", "1", "1", ""+sb);
            }
            mDriver.SetPRINT("1", "1");
            mDriver.endPro();
        } catch (Exception e) {
            e.printStackTrace();
        }
        }).start();
    }

    /**
     * Fills the RTC spinner with "Select Printer" at index 0, followed by the given printer names.
     * It then selects the hub's remembered printer by its index in that list, or index 0 when none
     * is remembered. The list passed in is changed in place, so it must be mutable;
     * initShipSettingsLayout passes a new ArrayList.
     */
    public void onAvailablePrintersRefreshed(List<String> printers) {
        // Ends the refreshing state first, so the refresh layout becomes clickable again however
        // the list turns out.
        toggleRefreshLayout(false);
        printers.add(0, "Select Printer");
        if (printers != null && !printers.isEmpty()){

            ViewUtils.setSpinnerFromStringArray(this, rtcPrinterSpinner, printers);
            int index = RTSSignalRReceiverHubConnection.getInstance().getSelectedPrinter() != null
                    ? printers.indexOf(RTSSignalRReceiverHubConnection.getInstance().getSelectedPrinter())
                    : 0;
            rtcPrinterSpinner.setSelection(index);

            // Only a real printer, not the placeholder, is stored in the hub. Picking the
            // placeholder leaves the previous hub selection unchanged.
            rtcPrinterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Position 0 is the "Select Printer" placeholder
                    if (position != 0){
                        String selected = printers.get(position);
                        RTSSignalRReceiverHubConnection.getInstance().setSelectedPrinter(selected);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Handler given to LabelWifiPrintDriver in ConnectRongtaWifi. It reads the "flag" int from
     * each message's data bundle.
     */
    private class ConnStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData().getInt("flag");
        }
    }
    /**
     * Opens a driver socket on one thread and watches the connection on a second thread. The
     * watcher calls IsNoConnection, then sleeps 5 s, and stops once the driver reports no
     * connection. It then closes the driver's shared socket and sets it to null. Because the check
     * comes before the sleep, the socket is closed 5 s after the loss is detected.
     */
    private void ConnectRongtaWifi(){
        ConnStateHandler mConnStateHandler = new ConnStateHandler();
        LabelWifiPrintDriver.getInstance().setHandler(mConnStateHandler);
        new Thread(()->{
            LabelWifiPrintDriver.getInstance().WIFISocket("192.168.0.110", 9100);
        }).start();


        new Thread (()->{
            LabelWifiPrintDriver threadInstance = LabelWifiPrintDriver.getInstance();
            boolean flag;
            while (true){
                flag = threadInstance.IsNoConnection();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("ping的结果",""+flag);
                if (flag){
                    break;
                }
            }
            // The socket belongs to the driver singleton, so clearing it here affects every user
            // of LabelWifiPrintDriver.
            if (threadInstance.mysocket != null){
                try {
                    threadInstance.mysocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                threadInstance.mysocket = null;
            }
        }).start();
    }

    /**
     * Reads a serial quantity from the field, passing 1 as the fallback value, and asks the web
     * service to generate that many random serials. A value of zero or less is logged and shown as
     * an error toast, and no request is made. Any exception is traced rather than shown.
     */
    private void testPrintRandomSerialsClicked(){

        try {
            int quantity = EditTextUtils.getIntValueFromEditText(testPrintSerialsQtyField,
                    1);

            if (quantity <= 0) {
                String errorMsg = "2131756763" +
                        quantity +
                        getString(R.string.Zero_Or_Less_Serials_Error);

                ConsoleLogger.errorConsole(getClass(), errorMsg);
                ToastMaker.error(errorMsg);
                return;
            }
            WebServiceCaller.generateRandomSerials(this, quantity);
        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Loads the stored printer preferences. onCreate keeps the result as the activity's working
     * copy.
     */
    private PrinterPreferences initPrinterPreferences() {

        PrinterPreferences printerPrefs =

                PrinterPrefUtils.getPrinterPreferences();


        return printerPrefs;
    }

    /**
     * Checks the radio button for the stored connection model and builds that panel. The
     * connection-type listener is attached only afterwards, so the initial setChecked does not
     * call onConnectionModelChange, which would save and rebuild the panel a second time.
     */
    private void initViews() {

        ConsoleLogger.infoConsole(getClass(), "initViews()");

        ConnectionModel connectionModel = getConnectionModel();

        if(connectionModel.getValue() == ConnectionModel.Bluetooth.getValue()){
            labelBluetoothButton.setChecked(true);
            initBluetoothView();
        }
        else if(connectionModel.getValue() == ConnectionModel.WiFi.getValue()){
            labelWifiButton.setChecked(true);
            initWifiView();
        }
        else if(connectionModel.getValue() == ConnectionModel.RTC.getValue()){
            labelRTCButton.setChecked(true);
            initRTCView();
        }
        setupConnectionTypeChoiceListener();
        ConsoleLogger.infoConsole(getClass(), "end initViews");
    }
    /**
     * Falls back to Bluetooth when no model is stored, so callers always get a non-null
     * ConnectionModel.
     */
    public ConnectionModel getConnectionModel(){
        ConnectionModel model = printerPreferences.getConnectionModel();
        if (model == null){
            model =  ConnectionModel.Bluetooth;
        }
        return model;
    }
    /**
     * Fills the Bluetooth spinner with paired printers and selects the one whose address matches
     * the stored MAC address. It does nothing outside Bluetooth mode. If Bluetooth is unsupported
     * it warns and returns. If Bluetooth is off it shows a dialog and asks the system to enable
     * it, then returns; onActivityResult calls this method again once Bluetooth is on.
     */
    private void initPairedPrintersSpinner() {

        ConsoleLogger.infoConsole(getClass(), "initPairedPrintersSpinner()");

        if(this.getConnectionModel().getValue() == ConnectionModel.Bluetooth.getValue()){
            if (BluetoothDeviceHelper.getInstance().getBluetoothAdapter() == null
                    || ! BluetoothDeviceHelper.getInstance().isBluetoothSupported()) {

                String msg = getString(R.string.Device_Doesnt_Support_Bluetooth_Error);
                Trace.logWarningAndWarningConsoleWithMethodName(this, msg, new Object() {});
                ToastMaker.warning(this, msg);
                return;
            }
            if (!BluetoothDeviceHelper.getInstance().isBluetoothEnabled()) {

                Trace.logWarningAndWarningConsoleWithMethodName(this, getString(R.string.Bluetooth_Not_Enabled_Error), new Object(){});
                btDialog(this);
                BluetoothDeviceHelper.getInstance().promptToEnableBluetoothAdapter(this);
                return;
            }
            BluetoothDeviceHelper.getInstance()
                    .promptToEnableBluetoothAdapterIfNeeded(this);
            ConsoleLogger.infoConsole(getClass(), "Finding paired BT Printers");
            // Clears the old list before the field is pointed at the new one from the helper.
            pairedPrinters.clear();
            pairedPrinters = BluetoothDeviceHelper.getInstance().getPairedBluetoothPrinterList();
            // Index 0 is an empty "no printer" entry
            pairedPrinters.add(0, null);
            btDeviceAdapter = new BluetoothDeviceAdapter(this,
                    R.layout.layout_spinner_view_bluetooth_device,
                    pairedPrinters);

            primaryPrinterSpinner.setAdapter(btDeviceAdapter);
            String primaryMACAddress = printerPreferences.getMACAddress();
            ConsoleLogger.infoConsole(getClass(), "primaryMACAddress = " + primaryMACAddress);

            // The match is a case-insensitive MAC comparison that ignores empty addresses, and the
            // first match wins. Example: the stored MAC matches the device at index 2, so index 2
            // is selected. With no stored MAC nothing matches, and index 0, the null entry, is
            // selected.
            int matchedDeviceIndex =  -1;
            for (int i = 0; i < pairedPrinters.size(); i++) {
                BluetoothDevice device = pairedPrinters.get(i);
                String deviceName =
                        BluetoothDeviceHelper.getInstance().getBluetoothDeviceName(device);
                String deviceMACAddress =
                        BluetoothDeviceHelper.getInstance().getBluetoothDeviceMacAddress(device);

                ConsoleLogger.infoConsole(
                        getClass(), "index = " + i +
                                ",deviceName = " + deviceName +
                                ", deviceMACAddress = " + deviceMACAddress);

                ConsoleLogger.infoConsole(getClass(), deviceMACAddress);

                boolean match = deviceMACAddress.equalsIgnoreCase(primaryMACAddress) &&
                        !deviceMACAddress.isEmpty() &&
                        !primaryMACAddress.isEmpty();

                if (match) {
                    matchedDeviceIndex = i;
                    ConsoleLogger.infoConsole(getClass(), "found match");
                    ConsoleLogger.infoConsole(getClass(), deviceName);
                    ConsoleLogger.infoConsole(getClass(), deviceMACAddress);
                    break;
                }
            }
            int deviceIndex = matchedDeviceIndex < 0 ? 0 : matchedDeviceIndex;

            // The stored printer is selected before the listener below is attached, and the
            // adapter is given the same position.
            primaryPrinterSpinner.setSelection(deviceIndex, false);

            btDeviceAdapter.setSelectedPosition( primaryPrinterSpinner.getSelectedItemPosition());

            // Each pick drops the current Bluetooth connection and stores the new MAC address,
            // which is empty for the placeholder, then saves. An empty address only redraws the
            // status. A real device calls connectBTClicked, which runs after the disconnect, so
            // when that disconnect succeeds it takes its connect branch.
            primaryPrinterSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {

                            ConsoleLogger.infoConsole(
                                    PrinterSettingsActivity.class,
                                    "onItemSelected: position = " + position);

                            BluetoothDevice device = pairedPrinters.get(position);
                            String deviceMACAddress = (position == 0 && device == null)
                                    ? "" : device.getAddress();

                            BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
                            printerPreferences.setMACAddress(deviceMACAddress);
                            savePrinterPrefs();

                            if (deviceMACAddress.isEmpty()){
                                onConnectionChangeUpdateUI();
                            }
                            else{
                                connectBTClicked();
                            }
                            btDeviceAdapter.setSelectedPosition(position);
                        }
                        @Override public void onNothingSelected(AdapterView<?> parent) { }
                    });
        }


    }

    /**
     * Clicks the matching size button rather than setting the preference directly. The click
     * checks the button, and the label-size group listener then runs onLabelSizeSelected and
     * saves.
     */
    private void checkLabelSize(PrinterLabelValues.LabelSizes size){
        try {
        switch (size){
            case Label2x1:
                label2x1Button.performClick();
                break;

            case Label3x1:
                label3x1Button.performClick();
                break;

            case Label3x1_5:
                label3x1_5Button.performClick();
                break;

            case Label4x6:
                label4x6Button.performClick();
                break;
                default:
                    break;
        }
    }
        catch(Exception e){Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Changes only the in-memory preferences. Callers persist them through savePrinterPrefs.
     */
    private void setLabelSize(PrinterLabelValues.LabelSizes sizeToSet){
        try {
            printerPreferences.setLabelSize(sizeToSet);
        }
        catch(Exception e){Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Maps the checked connection button's String tag to a ConnectionModel. An unparseable tag or
     * an unknown value falls back to Bluetooth. The model is stored, saved, passed to
     * PrinterManager and its panel rebuilt. Exceptions, such as a checked view with a non-String
     * tag, are traced and the current panel is kept.
     */
    private void onConnectionModelChange(int viewId){
        try {

            ConnectionModel connectionModelToSet =
                    (ConnectionModel.fromValue(
                            ValueParser.parseInt(
                                    (String) ((RadioButton) findViewById(viewId)).getTag(),
                                    ConnectionModel.Bluetooth.getValue()),
                            ConnectionModel.Bluetooth));

            printerPreferences.setConnectionModel(connectionModelToSet);
            savePrinterPrefs();
            PrinterManager.getInstance().setConnectionModel(connectionModelToSet);

            if(connectionModelToSet == ConnectionModel.Bluetooth){
                initBluetoothView();
            }

            else if (connectionModelToSet == ConnectionModel.WiFi){
               initWifiView();

            }

            else if(connectionModelToSet == ConnectionModel.RTC){

                initRTCView();
            }

        }
        catch(Exception e){Trace.printStackTrace(getClass(), e);
        }
    }
    /**
     * Shows the Bluetooth controls and hides the WiFi and RTC controls, creating the manager's
     * printer first if needed. It checks the stored printer model, treating null as QLn220, and
     * attaches the model listener after that check. It then restores label size and pick-list
     * label, redraws the connection status, and builds the paired-printer spinner last.
     */
    private void initBluetoothView(){
        if(BluetoothPrinterManager.getInstance().getBtPrinter() == null){
            BluetoothPrinterManager.getInstance().initPrinter();
        }
        tcpIPField.setVisibility(View.GONE);
            tcpPortField.setVisibility(View.GONE);
            wifiConfigurationLayout.setVisibility(View.GONE);
            primaryPrinterLabelLayout.setVisibility(View.VISIBLE);
            primaryPrinterConnectionLabel.setVisibility(View.VISIBLE);
            primaryPrinterSpinner.setVisibility(View.VISIBLE);
            chooseModelLabelView.setVisibility(View.VISIBLE);
            selectPrinterRadioGroup.setVisibility(View.VISIBLE);
            connectBTButton.setVisibility(View.VISIBLE);
            shipSettingsLayout.setVisibility(View.GONE);
            rtcPrinterRefreshLayout.setVisibility(View.GONE);
            rtcPrinterSpinner.setVisibility(View.GONE);
            // RPP04 is shown again here because initWifiView hides it.
            RPP320E_RadioButton.setVisibility(View.VISIBLE);
            RPP04_RadioButton.setVisibility(View.VISIBLE);
            PrinterModel printerModel =
                printerPreferences.getPrinterModel();
                if(printerModel == null){
                    printerModel = PrinterModel.QLn220;
                }

                if(printerModel.getValue() == PrinterModel.None.getValue()){
                    noPrinter_RadioButton.setChecked(true);
                }
                else if(printerModel.getValue() == PrinterModel.QLn220.getValue()){
                    QLn220RadioButton.setChecked(true);
                }
                else if(printerModel.getValue() == PrinterModel.RPP320E.getValue()){
                    RPP320E_RadioButton.setChecked(true);
                }
                else if(printerModel.getValue() == PrinterModel.RPP04.getValue()){
                    RPP04_RadioButton.setChecked(true);
                }

            setupPrinterModelChoiceListener();
            labelSizeRadioGroup.setVisibility(View.VISIBLE);
            setLabelsView();
            setPickLabelsView();
            onConnectionChangeUpdateUI();
            initPairedPrintersSpinner();
    }

    /**
     * Gives each pick-list button its list index as an Integer tag and checks the one equal to the
     * stored type's value. It then attaches the shared listener. Example: a stored type value of 1
     * checks labelTwoButton.
     */
    private void setPickLabelsView(){
        for(int i = 0; i < pickListLabelButtons.size(); i++){
            RadioButton button = pickListLabelButtons.get(i);
            button.setTag(i);
            if(
                i == printerPreferences.getPickListOrderConfirmationLabelType().getValue()){

                button.setChecked(true);
            }
            button.setOnCheckedChangeListener(pickListLabelCheckListener);
        }
    }

    /**
     * Shows the TCP address and port fields and hides the Bluetooth and RTC controls. It always
     * stores PrinterModel.None for WiFi mode and saves it at the end, replacing any model chosen
     * under Bluetooth.
     */
    private void initWifiView(){
        tcpIPField.setVisibility(View.VISIBLE);
        tcpPortField.setVisibility(View.VISIBLE);
        wifiConfigurationLayout.setVisibility(View.VISIBLE);
        primaryPrinterLabelLayout.setVisibility(View.GONE);
        primaryPrinterConnectionLabel.setVisibility(View.GONE);
        primaryPrinterSpinner.setVisibility(View.GONE);
        chooseModelLabelView.setVisibility(View.GONE);
        selectPrinterRadioGroup.setVisibility(View.GONE);
        rtcPrinterRefreshLayout.setVisibility(View.GONE);
        rtcPrinterSpinner.setVisibility(View.GONE);
        PrinterModel printerModel = PrinterModel.None;


        RPP04_RadioButton.setVisibility(View.GONE);


        tcpIPField.setText(printerPreferences.getTcpAddress());

        // An empty stored port shows 6101 in the field. It is only stored once connectBTClicked
        // copies the field back. getTcpPort must not return null here.
        String tcpPort = printerPreferences.getTcpPort().isEmpty() ? "6101" :
                printerPreferences.getTcpPort();

        tcpPortField.setText(tcpPort);
        shipSettingsLayout.setVisibility(View.GONE);
        connectBTButton.setVisibility(View.VISIBLE);

        labelSizeRadioGroup.setVisibility(View.VISIBLE);
        setLabelsView();
        setPickLabelsView();
        onConnectionChangeUpdateUI();


        // WiFi mode needs no MAC address, so the button is turned on unconditionally, after
        // onConnectionChangeUpdateUI.
        connectBTButton.setEnabled(true);
        connectBTButton.setClickable(true);
        printerPreferences.setPrinterModel(printerModel);
        savePrinterPrefs();
    }

    /**
     * Builds the RTC panel. initShipSettingsLayout runs first and either requests the printer list
     * or shows the shipping settings link with an empty spinner. The Bluetooth, WiFi, model and
     * connect controls are then hidden. The label-size controls are hidden too, and the size is
     * forced to 2x1 and saved.
     */
    private void initRTCView() {



        initShipSettingsLayout();

        tcpIPField.setVisibility(View.GONE);
        tcpPortField.setVisibility(View.GONE);
        wifiConfigurationLayout.setVisibility(View.GONE);
        chooseModelLabelView.setVisibility(View.GONE);
        selectPrinterRadioGroup.setVisibility(View.GONE);
        rtcPrinterRefreshLayout.setVisibility(View.VISIBLE);
        rtcPrinterSpinner.setVisibility(View.VISIBLE);



        primaryPrinterLabelLayout.setVisibility(View.GONE);
        primaryPrinterSpinner.setVisibility(View.GONE);
        connectBTButton.setVisibility(View.GONE);
        toggleLabelSizeButtons(false);
        setLabelSize(PrinterLabelValues.LabelSizes.Label2x1);
        savePrinterPrefs();
        setPickLabelsView();
    }

    /**
     * With an active installation, the shipping link is hidden and the printer list is requested
     * from the hub. Otherwise the link is shown, and the spinner is filled with only the
     * placeholder from an empty list, which also ends any refreshing state.
     */
    public void initShipSettingsLayout(){

        if(RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation() != null &&
                RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation().isActive()){

            shipSettingsLayout.setVisibility(View.GONE);
            onRefreshPrintersClicked();
        }
        else{
            shipSettingsLayout.setVisibility(View.VISIBLE);

            onAvailablePrintersRefreshed(new ArrayList<String>());
        }
    }

    /**
     * While refreshing, the layout is not clickable, so taps cannot start another listing until a
     * result arrives.
     */
    private void toggleRefreshLayout(boolean refreshing){
        if(refreshing) {
            rtcPrinterRefreshLabel.setText("Refreshing Printers...");
            rtcPrinterRefreshLayout.setClickable(false);
        }else {
            rtcPrinterRefreshLabel.setText("Refresh Printers");
            rtcPrinterRefreshLayout.setClickable(true);
        }
    }

    /**
     * Checks the button for the stored label size, treating null as 2x1, and then attaches the
     * size listener.
     */
    private void setLabelsView(){
        PrinterLabelValues.LabelSizes labelSize = printerPreferences.getLabelSize();
        if(labelSize == null){
            labelSize = PrinterLabelValues.LabelSizes.Label2x1;
        }

        if(labelSize.getValue() == PrinterLabelValues.LabelSizes.Label2x1.getValue()){
            label2x1Button.setChecked(true);
        }
        else if(labelSize.getValue() == PrinterLabelValues.LabelSizes.Label3x1.getValue()){
            label3x1Button.setChecked(true);
        }
        else if(labelSize.getValue() == PrinterLabelValues.LabelSizes.Label3x1_5.getValue()){
            label3x1_5Button.setChecked(true);
        }
        else if(labelSize.getValue() == PrinterLabelValues.LabelSizes.Label4x6.getValue()){
            label4x6Button.setChecked(true);
        }

        setupLabelSizeChoiceListener();
    }

    /**
     * Maps the checked size button's String tag to a label size, falling back to 2x1, and stores
     * it. For an RPP320E printer, 4x6 is refused. The listener is detached while the current
     * size's button is re-checked, so the revert does not fire onLabelSizeSelected again. Example:
     * an RPP320E with 3x1 stored and a tap on 4x6 shows a warning, re-checks 3x1 and leaves the
     * preferences unchanged.
     */
    private void onLabelSizeSelected(int viewId){
        try {
            PrinterLabelValues.LabelSizes labelSizeToSet = PrinterLabelValues.LabelSizes.
                            fromValue(
                                    ValueParser.parseInt((String) ((RadioButton) findViewById(viewId)).getTag(),
                    PrinterLabelValues.LabelSizes.Label2x1.getValue()),
                    PrinterLabelValues.LabelSizes.Label2x1);

            ConsoleLogger.infoConsole(
                    getClass(),
                    "labelSizeToSet: " + labelSizeToSet.toString());


            PrinterModel currentModel =
                    printerPreferences
                            .getPrinterModel();

            PrinterLabelValues.LabelSizes currentSize =
                    printerPreferences.getLabelSize();

            if(currentModel == PrinterModel.RPP320E){

                if (labelSizeToSet == PrinterLabelValues.LabelSizes.Label4x6) {
                    labelSizeRadioGroup.setOnCheckedChangeListener(null);
                    checkLabelSizeWithTag(currentSize.getValue());
                    setupLabelSizeChoiceListener();
                    String msg =
                            getString(R.string.Unsupported_Label_Error_2);

                    ToastMaker.warning((this), msg +"");
                    Trace.logErrorAndErrorConsoleWithMethodName(this,
                            msg
                                    + getString(R.string.currentModel)
                                    + currentModel.name()
                                    + getString(R.string.labelSizeToSet)
                                    + labelSizeToSet.name()
                                    + " ]",
                            new Object() {});
                    return;
                }
            }
            setLabelSize(labelSizeToSet);
        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Walks the label-size group's children and checks every RadioButton whose String tag parses
     * to the given value. All others are unchecked. Children without a String tag are skipped and
     * left as they are.
     */
    private void checkLabelSizeWithTag(int tag){
        int childViewCount = labelSizeRadioGroup.getChildCount();
        for(int i = 0; i < childViewCount; i++){
            View childView = labelSizeRadioGroup.getChildAt(i);
            if(childView instanceof RadioButton){
                RadioButton radioButton = (RadioButton)childView;
                if(radioButton.getTag() == null ||
                        !(radioButton.getTag() instanceof  String)){
                    continue;
                }
                int viewTag = ValueParser.parseInt((String)radioButton.getTag());
                radioButton.setChecked(viewTag == tag);
            }
        }
    }

    /**
     * Same walk as checkLabelSizeWithTag, applied to the printer model group.
     */
    private void checkPrinterModelWithTag(int tag){
        int childViewCount = selectPrinterRadioGroup.getChildCount();
        for(int i = 0; i < childViewCount; i++){
            View childView = selectPrinterRadioGroup.getChildAt(i);
            if(childView instanceof RadioButton){
                RadioButton radioButton = (RadioButton)childView;
                if(radioButton.getTag() == null ||
                        !(radioButton.getTag() instanceof  String)){ continue; }
                int viewTag = ValueParser.parseInt((String)radioButton.getTag());
                radioButton.setChecked(viewTag == tag);
            }
        }
    }

    /**
     * Turns the three printer model buttons on or off. noPrinter_RadioButton is left as it is.
     */
    private void togglePrinterModelButtons(boolean isEnabled){

        QLn220RadioButton.setEnabled(isEnabled);
        QLn220RadioButton.setClickable(isEnabled);
        RPP320E_RadioButton.setEnabled(isEnabled);
        RPP320E_RadioButton.setClickable(isEnabled);
        RPP04_RadioButton.setEnabled(isEnabled);
        RPP04_RadioButton.setClickable(isEnabled);

    }

    /**
     * Enabled state, clickability and visibility always change together, header included. Passing
     * false hides the whole label-size choice, as the RTC panel and the None model do.
     */
    private void toggleLabelSizeButtons(boolean isEnabled){
        label2x1Button.setEnabled(isEnabled);
        label3x1Button.setEnabled(isEnabled);
        label3x1_5Button.setEnabled(isEnabled);
        label4x6Button.setEnabled(isEnabled);

        label2x1Button.setClickable(isEnabled);
        label3x1Button.setClickable(isEnabled);
        label3x1_5Button.setClickable(isEnabled);
        label4x6Button.setClickable(isEnabled);

        labelSizeHeaderDots.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        labelSizeHeaderTextView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        label2x1Button.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        label3x1Button.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        label3x1_5Button.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        label4x6Button.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The stored MAC address overrides the argument. Example: with no MAC address saved, calling
     * this with true still leaves the button disabled.
     */
    private void toggleConnectPrinterButton(boolean isEnabled){
        ConsoleLogger.infoConsole(
                getClass(),
                "toggleConnectPrinterButton: isEnabled = " + isEnabled);

        connectBTButton.setEnabled(isEnabled);
        connectBTButton.setClickable(isEnabled);

        if(!printerPreferences.isMACSet()){
            connectBTButton.setEnabled(false);
            connectBTButton.setClickable(false);
        }
    }
    /**
     * Stores the chosen printer model and adjusts the label size and buttons to suit it. If the
     * Bluetooth manager already has a BluetoothDevice, the change is refused: the radio group is
     * reset to the stored model with its listener detached, so the reset does not re-enter here,
     * and a dialog explains why. A null stored model is treated as None for that reset.
     */
    private void onPrinterModelSelected( PrinterModel printerModelSelected){
        // Tests only whether a BluetoothDevice object exists, not whether a live connection is
        // open.
        boolean isConnected = BluetoothPrinterManager.getInstance().getBluetoothDevice() != null;

        if(isConnected){

            selectPrinterRadioGroup.setOnCheckedChangeListener(null);

            PrinterModel currentModel =

                    printerPreferences.getPrinterModel();

            if(currentModel == null){
                currentModel = PrinterModel.None;
            }

            checkPrinterModelWithTag(currentModel.getValue());

            setupPrinterModelChoiceListener();

            String msg = getString(R.string.Cant_Change_Printer_Model_Error);

            Trace.logWarningWithMethodName(msg, new Object() {});

            DialogManager.showMessage( this, new HashMapBuilder()
                    .add("title", "")
                    .add("msg", msg)
                    .add("pos", R.string.OK)
                    .build() );
            return;
        }

        printerPreferences.setPrinterModel(printerModelSelected);
        PrinterLabelValues.LabelSizes labelSize = printerPreferences.getLabelSize();

        // None disables the size buttons and the connect button and drops any Bluetooth
        // connection. QLn220 moves the label to 2x1. RPP320E moves 4x6 to 3x1.5 and keeps
        // other sizes. Other models change only the stored model.
        switch(printerModelSelected){
            case None:
                toggleLabelSizeButtons(false);
                toggleConnectPrinterButton(false);
                // Any Bluetooth connection is dropped. The toast and status redraw happen only
                // when the disconnect reports success.
                if(BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter()){
                    ToastMaker.makeShortToast(getString(R.string.Bluetooth_Connection_Closed_Error));
                    onConnectionChangeUpdateUI();
                }
                break;

            case QLn220:
                toggleLabelSizeButtons(true);
                toggleConnectPrinterButton(true);
                if(labelSize != PrinterLabelValues.LabelSizes.Label2x1){
                    // checkLabelSize clicks the new size button, so the size listener runs and
                    // saves as well.
                    checkLabelSize(PrinterLabelValues.LabelSizes.Label2x1);
                }
                break;

            case RPP320E:
                toggleLabelSizeButtons(true);
                toggleConnectPrinterButton(true);
                if(labelSize == PrinterLabelValues.LabelSizes.Label4x6){
                    checkLabelSize(PrinterLabelValues.LabelSizes.Label3x1_5);
                }
                break;
        }
        savePrinterPrefs();
    }

    /**
     * On each model choice, the checked button's String tag is parsed with 0 as the fallback and
     * mapped to a PrinterModel, with None for unknown values. The result goes to
     * onPrinterModelSelected. Any exception, such as a missing or non-String tag, is traced and
     * the choice is ignored.
     */
    private void setupPrinterModelChoiceListener(){

        selectPrinterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                try {
                    RadioButton selectedButton =
                            ((RadioButton)findViewById(checkedId));

                    ConsoleLogger.infoConsole(
                            getClass(),
                            selectedButton.getTag().getClass().getSimpleName());

                    PrinterModel model =
                            PrinterModel.fromValue(
                                    ValueParser.parseInt((String)selectedButton.getTag(), 0),
                                    PrinterModel.None);

                    onPrinterModelSelected(model);
                }
                catch(Exception e){
                    Trace.printStackTrace(getClass(), e);}}});
    }


    /**
     * Keeps the pick-list buttons mutually exclusive by hand. When one button becomes checked,
     * every other button is unchecked and its type is stored and saved. The unchecked buttons fire
     * this listener again with isChecked false, which does nothing. Example: checking
     * labelTwoButton (tag 1) unchecks labelOneButton and stores the type for value 1.
     */
    private class PickListLabelCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                Object tag = buttonView.getTag();
                if (tag != null && tag instanceof Integer) {
                    int val = (Integer)tag;
                    for(int i = 0; i < pickListLabelButtons.size(); i++){
                        if(i != val){
                            pickListLabelButtons.get(i).setChecked(false);
                            continue;
                        }
                        onPickListLabelChanged(val);
                    }
                    savePrinterPrefs();
                }
            }
        }

        /**
         * Stores the label type and sets the two auto-print app settings to match.
         * PickListOrderConfirmationLabel prints when the list is fully picked.
         * PickListProductOrderConfirmationLabel prints after every pick. Any other type leaves
         * both settings unchanged.
         */
        private void onPickListLabelChanged(int value){
            PickListOrderConfirmationLabelType labelType =
                    PickListOrderConfirmationLabelType.fromValue(value);

            printerPreferences.setPickListOrderConfirmationLabelType(
                    labelType);

            if(labelType == PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel){
                Skustack.postAppSettingBooleanPref("key_autoPrintWhenFullyPicked", true);
                Skustack.postAppSettingBooleanPref("key_autoPrintAfterEveryPicked", false);
            }
            else if(labelType == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel){
                Skustack.postAppSettingBooleanPref("key_autoPrintWhenFullyPicked", false);
                Skustack.postAppSettingBooleanPref("key_autoPrintAfterEveryPicked", true);
            }
        }
    }

    /**
     * Every checked change runs onLabelSizeSelected and then saves, even when an RPP320E refusal
     * left the size unchanged.
     */
    private void setupLabelSizeChoiceListener(){

        labelSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                try {

                    onLabelSizeSelected(checkedId);
                    savePrinterPrefs();
                }
                catch(Exception e){
                    Trace.printStackTrace(getClass(), e);}}});
    }

    /**
     * Any exception from the connection model change is traced, so a bad checked view cannot crash
     * the screen.
     */
    private void setupConnectionTypeChoiceListener(){

        connectionTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                try {
                    onConnectionModelChange(checkedId);
                }
                catch(Exception e){
                    Trace.printStackTrace(getClass(), e);}}});
    }

    /**
     * Acts only when the request to enable Bluetooth returns RESULT_OK. It drops any Bluetooth
     * connection, redraws the status and rebuilds the paired-printer spinner, which
     * initPairedPrintersSpinner skipped while Bluetooth was off. Any other request or result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        ConsoleLogger.infoConsole(getClass(), "onActivityResult");

        if (resultCode != Activity.RESULT_OK ||
                requestCode != BluetoothDeviceHelper.BLUE_TOOTH_ENABLE) {
            return;
        }

        BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
        onConnectionChangeUpdateUI();
        initPairedPrintersSpinner();
    }

    /**
     * Tells the user that Bluetooth must be enabled. The single OK button only dismisses the
     * dialog; the enable request itself comes from BluetoothDeviceHelper.
     */
    private void btDialog(Activity current_this){
        AlertDialog alertDialog = new AlertDialog.Builder(current_this).create();
        alertDialog.setTitle(this.getString(R.string.Bluetooth_Not_Enabled));
        alertDialog.setMessage(this.getString(R.string.Please_Enable_Bluetooth));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                this.getString(R.string.OK),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        alertDialog.show();
    }

    /**
     * Dispatches clicks by comparing the view's String tag, ignoring case, with the testPrint and
     * connectBT strings. A null view, a missing tag or a non-String tag is ignored.
     */
    private class PrinterSettingsPageOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if(v == null || v.getTag() == null || !(v.getTag() instanceof String)){
                return;
            }
            String tag = (String)v.getTag();
            if(tag.equalsIgnoreCase(getString(R.string.testPrint))){
                testPrintClicked();
            }
            else if(tag.equalsIgnoreCase(getString(R.string.connectBT))){
                connectBTClicked();
            }
        }
    }
}
