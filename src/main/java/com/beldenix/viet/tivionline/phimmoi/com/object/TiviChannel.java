/*
 * Holds one channel, built from plain fields, from a Parse row, or copied from another channel.
 * The Parse constructor decodes the link JSON into URLs ordered normal, good, best, and decodes
 * each schedule string into a ScheduleItem. getLink picks a URL by index and appends the shared
 * stream token.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import android.util.Log;

import com.parse.ParseObject;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiviChannel implements Serializable{

    String Name;
    String ID;
    ArrayList<String> lstLink;
    String Logo;
    String Type;
    String Position;
    /**
     * Only the ParseObject constructor sets this. The other two constructors leave it null.
     */
    ArrayList<ScheduleItem> Schedule;

    public TiviChannel(String Name, String ID, ArrayList<String> lstLink, String Logo, String Type, String Position) {
        this.Name = Name;
        this.ID = ID;
        this.lstLink = lstLink;
        this.Logo = Logo;
        this.Type = Type;
        this.Position = Position;
    }

    public TiviChannel(ParseObject current) {
        this.Name = current.getString("name");
        this.ID = current.getString("idtivi");
        // The link column is expected to hold a JSON object string with normal, good and best
        // keys.
        this.lstLink = UncodeJSONToLink(current.getString("link"));
        this.Logo = current.getString("logo");
        this.Type = current.getString("channel");
        this.Position = current.getString("position");
        // The schedule column is read as a list of JSON strings, each with time and info keys.
        this.Schedule = UncodeJSONToSchedule(current.getList("schedule"));
    }

    /**
     * A malformed entry stops parsing. Items before it are kept and later items are dropped. A row
     * without a schedule gives an empty list.
     */
    private ArrayList<ScheduleItem> UncodeJSONToSchedule(List<String> jsonSchedule) {
        ArrayList<ScheduleItem> tmp = new ArrayList<>();
        try {
            for (int i = 0; jsonSchedule != null && i < jsonSchedule.size(); i++) {
                JSONObject jsonDecode = new JSONObject(jsonSchedule.get(i));
                String time = jsonDecode.getString("time");
                String info = jsonDecode.getString("info");
                tmp.add(new ScheduleItem(time, info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    private ArrayList<String> UncodeJSONToLink(String jsonLink) {
        ArrayList<String> tmp = new ArrayList<>();
        try {
            // Links are added in normal, good, best order, and that index is the linkOption used
            // by getLink. A missing key stops parsing but keeps earlier links, so a string with no
            // "best" key gives two links. A string that fails to parse gives an empty list.
            JSONObject jsonDecode = new JSONObject(jsonLink);
            tmp.add(jsonDecode.getString("normal"));
            tmp.add(jsonDecode.getString("good"));
            tmp.add(jsonDecode.getString("best"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * lstLink is shared with the source channel, not copied, and Schedule stays null.
     */
    public TiviChannel(TiviChannel tmpTiviChannel) {
        this.Name = tmpTiviChannel.Name;
        this.ID = tmpTiviChannel.ID;
        this.lstLink = tmpTiviChannel.lstLink;
        this.Logo = tmpTiviChannel.Logo;
        this.Type = tmpTiviChannel.Type;
        this.Position = tmpTiviChannel.Position;
    }


    public String getName() {
        return Name;
    }

    public String getID() {
        return ID;
    }

    public ArrayList<String> getLstLink() {
        return lstLink;
    }

    public String getLogo() {
        return Logo;
    }

    public String getType() {
        return Type;
    }

    public String getPosition() {
        return Position;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLstLink(ArrayList<String> lstLink) {
        this.lstLink = lstLink;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setPosition(String position) {
        Position = position;
    }

    /**
     * An out-of-range option returns "". Otherwise the result is the stored link followed by
     * Application.streamToken. With three links, option 1 picks the "good" URL.
     */
    public String getLink(int linkOption){
        String tmpLink = "";
        if(linkOption >= 0 && linkOption < lstLink.size()) {
            tmpLink = lstLink.get(linkOption) + Application.streamToken;
            Log.d("Son", "LinkPlay: " + lstLink.get(linkOption));
        }
        return  tmpLink;
    }

    /**
     * Null for channels not built from a Parse row.
     */
    public ArrayList<ScheduleItem> getSchedule() {
        return Schedule;
    }
}
