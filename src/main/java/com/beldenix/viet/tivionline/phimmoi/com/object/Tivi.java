/*
 * The class-level comment above describes the channel store and its two-step load.
 * setOnLoadDataListener must be called before getData, because the query callback reports success
 * or failure only through that listener. Lists are never cleared, so each completed load appends
 * to what is already held. Serialization writes and reads only the ten lists, so a deserialized
 * instance has no listener or task.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;
import com.beldenix.viet.tivionline.phimmoi.com.task.TokenFetchTask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the channels fetched from Parse. Each channel sits in lstTotal and in exactly one category
 * list, chosen by its type string. Loading takes two steps: getData fetches a token, then
 * onTokenFound queries the channel table.
 */
public class Tivi implements TokenFetchTask.OnTokenFoundListener, Serializable {
    /**
     * The type strings must equal the "channel" column exactly, case included. A row whose type
     * differs only in case from KENH_DIA_PHUONG lands in lstKenhKhac.
     */
    public static final String KENH_PHO_BIEN = "Kênh Phổ Biến";
    public static final String KENH_THE_THAO = "Kênh Thể Thao";
    public static final String KENH_PHIM_TRUYEN = "Kênh Phim Truyện";
    public static final String KENH_GIAI_TRI_TONG_HOP = "Kênh Giải Trí Tổng Hợp";
    public static final String KENH_THIEU_NHI = "Kênh Thiếu Nhi";
    public static final String KENH_TIN_TUC = "Kênh Tin Tức";
    public static final String KENH_KHOA_GIAO = "Kênh Khoa Giáo";
    public static final String KENH_DIA_PHUONG = "KÊNH ĐỊA PHƯƠNG";


    public ArrayList<TiviChannel> lstKenhPhoBien;
    public ArrayList<TiviChannel> lstKenhTheThao;
    public ArrayList<TiviChannel> lstKenhPhimTruyen;
    public ArrayList<TiviChannel> lstKenhGiaiTriTongHop;
    public ArrayList<TiviChannel> lstKenhTinTuc;
    public ArrayList<TiviChannel> lstKenhKhoaGiao;
    public ArrayList<TiviChannel> lstKenhKhac;//chứa các kênh ko biết nên đặt type gì vào
    public ArrayList<TiviChannel> lstTotal;
    public ArrayList<TiviChannel> lstKenhDiaPhuong;
    public ArrayList<TiviChannel> lstKenhThieuNhi;

    /**
     * Not written by writeObject, so this field is null after deserialization.
     */
    OnLoadDataListener listener;
    TokenFetchTask asyncTask;


    public interface OnLoadDataListener {
        void onDataLoaded(boolean success);
    }

    public Tivi() {
        lstKenhPhoBien = new ArrayList<>();
        lstKenhTheThao = new ArrayList<>();
        lstKenhPhimTruyen = new ArrayList<>();
        lstKenhGiaiTriTongHop = new ArrayList<>();
        lstKenhTinTuc = new ArrayList<>();
        lstKenhKhoaGiao = new ArrayList<>();
        lstKenhKhac = new ArrayList<>();
        lstTotal = new ArrayList<>();
        lstKenhDiaPhuong = new ArrayList<>();
        lstKenhThieuNhi = new ArrayList<>();
    }

    public void getData() {
        asyncTask = new TokenFetchTask();
        asyncTask.setListener(this);
        // The channel query runs only after the task calls back into onTokenFound.
        asyncTask.execute(Application.dataUrl);
    }

    public void add(TiviChannel tiviChannel) {
        // Type must be non-null, because a switch on a null String throws NullPointerException.
        String Type = tiviChannel.getType();
        lstTotal.add(tiviChannel);
        switch (Type) {
            case KENH_GIAI_TRI_TONG_HOP:
                lstKenhGiaiTriTongHop.add(tiviChannel);
                break;
            case KENH_KHOA_GIAO:
                lstKenhKhoaGiao.add(tiviChannel);
                break;
            case KENH_PHIM_TRUYEN:
                lstKenhPhimTruyen.add(tiviChannel);
                break;
            case KENH_PHO_BIEN:
                lstKenhPhoBien.add(tiviChannel);
                break;
            case KENH_THE_THAO:
                lstKenhTheThao.add(tiviChannel);
                break;
            case KENH_TIN_TUC:
                lstKenhTinTuc.add(tiviChannel);
                break;
            case KENH_DIA_PHUONG:
                lstKenhDiaPhuong.add(tiviChannel);
                break;
            case KENH_THIEU_NHI:
                lstKenhThieuNhi.add(tiviChannel);
                break;
            default:
                lstKenhKhac.add(tiviChannel);
                break;
        }
    }

    /**
     * Returns the live list rather than a copy, so changes to it change this Tivi. An unknown type
     * returns lstKenhKhac. For example, "Kênh Tin Tức" returns lstKenhTinTuc.
     */
    public ArrayList<TiviChannel> getListTypeChannel(String channelType) {
        ArrayList<TiviChannel> tmpList;
        switch (channelType) {
            case KENH_GIAI_TRI_TONG_HOP:
                tmpList = lstKenhGiaiTriTongHop;
                break;
            case KENH_KHOA_GIAO:
                tmpList = lstKenhKhoaGiao;
                break;
            case KENH_PHIM_TRUYEN:
                tmpList = lstKenhPhimTruyen;
                break;
            case KENH_PHO_BIEN:
                tmpList = lstKenhPhoBien;
                break;
            case KENH_THE_THAO:
                tmpList = lstKenhTheThao;
                break;
            case KENH_TIN_TUC:
                tmpList = lstKenhTinTuc;
                break;
            case KENH_DIA_PHUONG:
                tmpList = lstKenhDiaPhuong;
                break;
            case KENH_THIEU_NHI:
                tmpList = lstKenhThieuNhi;
                break;
            default:
                tmpList = lstKenhKhac;
                break;
        }
        return tmpList;
    }

    public ArrayList<TiviChannel> getListTotal() {
        return lstTotal;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // readObject must read the lists in this same order. Adding a list means inserting it at
        // the same position in both methods.
        out.writeObject(lstTotal);
        out.writeObject(lstKenhGiaiTriTongHop);
        out.writeObject(lstKenhKhac);
        out.writeObject(lstKenhKhoaGiao);
        out.writeObject(lstKenhPhimTruyen);
        out.writeObject(lstKenhPhoBien);
        out.writeObject(lstKenhTheThao);
        out.writeObject(lstKenhTinTuc);
        out.writeObject(lstKenhDiaPhuong);
        out.writeObject(lstKenhThieuNhi);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Unchecked casts: the stream is trusted to hold the lists in the order writeObject used.
        lstTotal = (ArrayList<TiviChannel>) in.readObject();
        lstKenhGiaiTriTongHop = (ArrayList<TiviChannel>) in.readObject();
        lstKenhKhac = (ArrayList<TiviChannel>) in.readObject();
        lstKenhKhoaGiao = (ArrayList<TiviChannel>) in.readObject();
        lstKenhPhimTruyen = (ArrayList<TiviChannel>) in.readObject();
        lstKenhPhoBien = (ArrayList<TiviChannel>) in.readObject();
        lstKenhTheThao = (ArrayList<TiviChannel>) in.readObject();
        lstKenhTinTuc = (ArrayList<TiviChannel>) in.readObject();
        lstKenhDiaPhuong = (ArrayList<TiviChannel>) in.readObject();
        lstKenhThieuNhi = (ArrayList<TiviChannel>) in.readObject();
    }

    @Override
    public void onTokenFound(String token) {
        // The token is appended to every stream link when playing
        Application.streamToken = token;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Tivi_v2");
        // Rows arrive sorted by their type column and capped at 500, so any rows beyond that are
        // not loaded.
        query.addAscendingOrder("channel");
        query.setLimit(500);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> arrayChannel, ParseException e) {
                if (e == null) {
                    for (int i = 0; i < arrayChannel.size(); i++) {
                        ParseObject current = arrayChannel.get(i);
                        TiviChannel tmpTiviChannel = new TiviChannel(current);
                        // Each row goes through add, so the category lists fill in query order.
                        add(tmpTiviChannel);
                    }
                    // Success is reported only after every row has been added. On error nothing is
                    // added and false is reported.
                    listener.onDataLoaded(true);
                } else {
                    Log.d("SON", "Error: " + e.getMessage());
                    listener.onDataLoaded(false);
                }
            }
        });
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        listener = onLoadDataListener;
    }
}
