package com.lorsalix.sdk.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorsalix.sdk.PaymentOption;
import com.lorsalix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class UpiAppResolver {

    /**
     * Returns the package name of every matching activity, in the PackageManager's order. A
     * package with several matching activities appears more than once, and an empty list means no
     * handler.
     */
    static List<String> queryUpiApps(PackageManager pm) {
        // The ACTION_MAIN given here is replaced by setAction below, so the query uses
        // ACTION_VIEW.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Because the intent carries BROWSABLE, only activities whose filters also declare
        // BROWSABLE match.
        launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        launchIntent.setAction(Intent.ACTION_VIEW);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("upi").authority("pay");
        Uri data = builder.build();
        launchIntent.setData(data);
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT; on newer Android
        // versions the result also depends on which packages are visible to this app.
        List<ResolveInfo> activities = pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> appPackages = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            appPackages.add(activities.get(i).activityInfo.packageName);
        }
        return appPackages;
    }

    /**
     * Linear, case-insensitive scan that returns false for an empty list.
     */
    private static boolean containsPackage(List<String> packageNames, String packageName) {
        for (String pkgName : packageNames) {
            if (pkgName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reverse of the key mapping in filterPaymentApps: each known package returns a key whose
     * lowercase form matches one of its cases. For example, the gpayPackage value gives "tez", and
     * the paytmPackage value gives "Paytm", which filterPaymentApps lowercases to "paytm". Any
     * other package returns an empty string, and a null packageName throws NullPointerException.
     */
    public static String appKeyForPackage(String packageName) {
        if (packageName.equalsIgnoreCase(UpiAppConstants.phonePePackage)) return "phonepe";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.paytmPackage)) return "Paytm";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.gpayPackage)) return "tez";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.bhimPackage)) return "upi";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.amazonPayPackage))
            return "amazonpay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.axisPackage)) return "axisPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.sbiPackage)) return "sbiPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.iciciPackage))
            return "iMobileICICI";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.kotakPackage))
            return "KotakMobile";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.barodaPackage)) return "barodaPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.rblPackage)) return "RBLPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.indusPackage)) return "IndusPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.yesPackage)) return "YESPAY";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.citiPackage)) return "CitiMobile";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.digibankPackage))
            return "DigiBank";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.hsbcPackage))
            return "HSBCSimplyPay";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.sibPackage)) return "SIBMirror";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.airtelPackage))
            return "myAirtelUpi";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.federalPackage))
            return "LotzaUPI";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.truecallerPackage))
            return "Truecaller";
        else if (packageName.equalsIgnoreCase(UpiAppConstants.miPayPackage)) return "miPay";
        // Reached only when no package constant matched.
        return "";
    }

    public static ArrayList<PaymentOption> filterPaymentApps(PackageManager pm, List<String> selectedUpi) {

        ArrayList<PaymentOption> payApps = new ArrayList<>();
        // Queried once before the loop, so the PackageManager is asked once per call rather than
        // once per key.
        final List<String> upiApps = queryUpiApps(pm);
        for (String app : selectedUpi) {
            // Lowercasing makes keys case-insensitive, so "Tez" and "tez" both match. Each case
            // checks one package and builds a PaymentOption from a display label, a drawable, an
            // enum value and that same package name.
            switch (app.toLowerCase()) {

                // The "upi" key selects the bhimPackage app.
                case "upi":
                    if (containsPackage(upiApps, UpiAppConstants.bhimPackage))
                        payApps.add(new PaymentOption("BHIM ", R.drawable.gk_app_bhimpay, UpiAppConstants.UpiApp.BHIM, UpiAppConstants.bhimPackage));
                    break;
                // "tez" selects gpayPackage and the GooglePay enum value.
                case "tez":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.gpayPackage))
                        payApps.add(new PaymentOption("Google Pay", R.drawable.gk_app_gpay, UpiAppConstants.UpiApp.GooglePay, UpiAppConstants.gpayPackage));
                    break;
                case "phonepe":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.phonePePackage))
                        payApps.add(new PaymentOption("PhonePe", R.drawable.gk_app_phonepe, UpiAppConstants.UpiApp.PhonePe, UpiAppConstants.phonePePackage));
                    break;
                // The key "Paytm" returned by appKeyForPackage reaches this case after
                // lowercasing.
                case "paytm":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.paytmPackage))
                        payApps.add(new PaymentOption("Paytm", R.drawable.gk_app_paytmpay, UpiAppConstants.UpiApp.Paytm, UpiAppConstants.paytmPackage));
                    break;
                case "amazonpay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.amazonPayPackage))
                        payApps.add(new PaymentOption("Amazon Pay", R.drawable.gk_app_amazonpay, UpiAppConstants.UpiApp.AmazonPay, UpiAppConstants.amazonPayPackage));
                    break;
                case "axispay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.axisPackage))
                        payApps.add(new PaymentOption("Axis Pay", R.drawable.gk_app_axisbank, UpiAppConstants.UpiApp.AxisPay, UpiAppConstants.axisPackage));
                    break;
                case "sbipay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.sbiPackage))
                        payApps.add(new PaymentOption("SBI Pay", R.drawable.gk_app_sbibank, UpiAppConstants.UpiApp.SbiPay, UpiAppConstants.sbiPackage));
                    break;

                // Matches the key "iMobileICICI" from appKeyForPackage once lowercased.
                case "imobileicici":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.iciciPackage))
                        payApps.add(new PaymentOption("iMobile by ICICI", R.drawable.gk_app_icicibank, UpiAppConstants.UpiApp.IMobileICICI, UpiAppConstants.iciciPackage));
                    break;

                case "mipay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.miPayPackage))
                        payApps.add(new PaymentOption("miPay", R.drawable.gk_app_mipay, UpiAppConstants.UpiApp.MiPay, UpiAppConstants.miPayPackage));
                    break;

                case "truecaller":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.truecallerPackage))
                        payApps.add(new PaymentOption("Truecaller", R.drawable.gk_app_truecaller, UpiAppConstants.UpiApp.TrueCallerUpi, UpiAppConstants.truecallerPackage));
                    break;
                case "myairtelupi":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.airtelPackage))
                        payApps.add(new PaymentOption("MyAirtel UPI", R.drawable.gk_app_airtelpay, UpiAppConstants.UpiApp.MyAirtelUpi, UpiAppConstants.airtelPackage));
                    break;
                case "kotakmobile":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.kotakPackage))
                        payApps.add(new PaymentOption("Kotak Mobile", R.drawable.gk_app_kotakbank, UpiAppConstants.UpiApp.KotakMobile, UpiAppConstants.kotakPackage));
                    break;
                case "barodapay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.barodaPackage))
                        payApps.add(new PaymentOption("BHIM Baroda Pay", R.drawable.gk_app_barodabank, UpiAppConstants.UpiApp.BarodaPay, UpiAppConstants.barodaPackage));
                    break;
                case "rblpay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.rblPackage))
                        payApps.add(new PaymentOption("BHIM RBL Pay", R.drawable.gk_app_rblbank, UpiAppConstants.UpiApp.RBLPay, UpiAppConstants.rblPackage));
                    break;

                case "induspay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.indusPackage))
                        payApps.add(new PaymentOption("BHIM Indus Pay", R.drawable.gk_app_indusbank, UpiAppConstants.UpiApp.IndusPay, UpiAppConstants.indusPackage));
                    break;
                // "lotzaupi" is checked against federalPackage, the constant paired with the
                // LotzaUPI enum value.
                case "lotzaupi":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.federalPackage))
                        payApps.add(new PaymentOption("BHIM LOTZA UPI", R.drawable.gk_app_lotzapay, UpiAppConstants.UpiApp.LotzaUPI, UpiAppConstants.federalPackage));
                    break;
                case "yespay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.yesPackage))
                        payApps.add(new PaymentOption("BHIM YES PAY", R.drawable.gk_app_yesbank, UpiAppConstants.UpiApp.YESPAY, UpiAppConstants.yesPackage));
                    break;
                case "citimobile":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.citiPackage))
                        payApps.add(new PaymentOption("Citi Mobile", R.drawable.gk_app_citibank, UpiAppConstants.UpiApp.CitiMobile, UpiAppConstants.citiPackage));
                    break;
                case "digibank":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.digibankPackage))
                        payApps.add(new PaymentOption("digibank", R.drawable.gk_app_digibank, UpiAppConstants.UpiApp.DigiBank, UpiAppConstants.digibankPackage));
                    break;
                case "hsbcsimplypay":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.hsbcPackage))
                        payApps.add(new PaymentOption("HSBC Simply Pay", R.drawable.gk_app_hsbcbank, UpiAppConstants.UpiApp.HSBCSimplyPay, UpiAppConstants.hsbcPackage));
                    break;

                case "sibmirror":
                    if (UpiAppResolver.containsPackage(upiApps, UpiAppConstants.sibPackage))
                        payApps.add(new PaymentOption("SIB Mirror", R.drawable.gk_app_sibbank, UpiAppConstants.UpiApp.SIBMirror, UpiAppConstants.sibPackage));
                    break;


            }
        }
        // Empty when selectedUpi is empty, no key has a case, or no requested app is installed;
        // keys without a case fall through the switch and add nothing.
        return payApps;
    }
}
