package com.beldenix.viet.tivionline.phimmoi.com.root;

import com.parse.Parse;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.object.ChannelCategory;
import com.beldenix.viet.tivionline.phimmoi.com.object.ExpandedGroup;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;
import com.beldenix.viet.tivionline.phimmoi.com.utils.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * App-wide state shared by the TV screens. The addresses are settings: a Java system property of
 * the same name replaces each default, so runs and tests point them at this machine.
 */
public class Application extends android.app.Application {
    // The page that carries the stream token
    public static String dataUrl = System.getProperty("token.url", "http://tv.101vn.com/ok/vtv/vtvdanang_1.php");
    public static String countryUrl = System.getProperty("country.url", "http://ip-api.com/json");
    public static String parseServer = System.getProperty("parse.server", "http://127.0.0.1:1337/parse/");
    public static String parseAppId = System.getProperty("parse.appId", "tivi");

    // The stream token that TiviChannel.getLink appends; empty until Tivi has fetched it
    public static String streamToken = "";
    // The channel opened last; an empty placeholder until one is opened
    public static TiviChannel currentChannel = new TiviChannel("", "", new ArrayList<String>(), "", "", "");
    // Group 0: entry 0 is the home screen, entries 1 to 9 the categories shown as tabs
    public static ArrayList<ExpandedGroup> menuGroups = createMenuGroups();

    private static ArrayList<ExpandedGroup> createMenuGroups() {
        String[] names = {"Trang chủ", Tivi.KENH_PHO_BIEN, Tivi.KENH_THE_THAO, Tivi.KENH_PHIM_TRUYEN,
                Tivi.KENH_GIAI_TRI_TONG_HOP, Tivi.KENH_THIEU_NHI, Tivi.KENH_TIN_TUC, Tivi.KENH_KHOA_GIAO,
                Tivi.KENH_DIA_PHUONG, "Kênh Khác"};
        ArrayList<ChannelCategory> entries = new ArrayList<>();
        for (String name : names) {
            entries.add(new ChannelCategory(name, R.drawable.ic_category));
        }
        ArrayList<ExpandedGroup> groups = new ArrayList<>();
        groups.add(new ExpandedGroup("Danh mục kênh", entries));
        return groups;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(parseAppId)
                .server(parseServer)
                .build());
        // The favorites/recent store is copied from the assets before its first use
        try {
            new DatabaseHelper(this, "dataFLVPlayer.sqlite").createIfMissing();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
