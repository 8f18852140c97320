/*
 * Shared constants for UPI payments: an enum naming each supported app, base URLs for the sandbox
 * and production hosts, and the Android package name of each app. UpiAppResolver pairs each
 * package name with one enum value, a display label and an icon.
 */
package com.lorsalix.sdk.common;

public class UpiAppConstants {

    /**
     * A value identifies an app inside a PaymentOption; note that LotzaUPI is the value paired
     * with federalPackage.
     */
    public enum UpiApp {
        GooglePay, PhonePe, AmazonPay,
        BHIM, Paytm, SbiPay, IMobileICICI, MiPay, TrueCallerUpi, MyAirtelUpi, AxisPay, BarodaPay, RBLPay, IndusPay, LotzaUPI, YESPAY, CitiMobile,
        DigiBank, HSBCSimplyPay, KotakMobile, SIBMirror
    }

    /**
     * These fields are public static but not final, so any code can reassign them, and readers
     * such as UpiAppResolver see the current value at each call.
     */
    public static String sandboxBaseUrl = "https://sandbox.checkout.example/";
    public static String apiBaseUrl = "https://api.checkout.example/";
    public static String sandboxHitsUrl = "https://sandbox-hits.checkout.example/";
    public static String hitsUrl = "https://hits.checkout.example/";
    /**
     * UpiAppResolver compares these package names case-insensitively with the packages found on
     * the device.
     */
    public static String gpayPackage = "com.google.android.apps.nbu.paisa.user";
    public static String amazonPayPackage = "in.amazon.mShop.android.shopping";
    public static String phonePePackage = "com.phonepe.app";
    public static String paytmPackage = "net.one97.paytm";
    public static String sbiPackage = "com.sbi.upi";
    public static String iciciPackage = "com.csam.icici.bank.imobile";
    public static String bhimPackage = "in.org.npci.upiapp";
    public static String miPayPackage = "com.mipay.in.wallet";
    public static String truecallerPackage = "com.truecaller";
    public static String airtelPackage = "com.myairtelapp";
    public static String axisPackage = "com.upi.axispay";
    public static String kotakPackage = "com.msf.kbank.mobile";
    public static String barodaPackage = "com.bankofbaroda.upi";
    public static String rblPackage = "com.rblbank.upi";
    public static String indusPackage = "com.mgs.induspsp";
    public static String federalPackage = "com.upi.federalbank.org.lotza";
    public static String yesPackage = "com.YesBank";
    public static String citiPackage = "com.citiuat";
    public static String digibankPackage = "com.dbs.in.digitalbank";
    public static String hsbcPackage = "com.mgs.hsbcupi";
    public static String sibPackage = "com.SIBMobile";
}
