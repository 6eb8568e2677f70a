/*
 * The server reply for a resistance query: a list of resistance records plus an integer Zoom. The
 * request side, ResStatisticsDto, sends its Zoom as a float.
 */
package com.quavoro.qyngcom.bean.resistance;

import com.quavoro.qyngcom.bean.ResistanceModel;

import java.util.ArrayList;

public class ResistanceResultModel {

    /**
     * Resistances : []
     * Zoom : 0
     */

    private ArrayList<ResistanceModel> Resistances;
    private int Zoom;

    public ArrayList<ResistanceModel> getResistances() {
        return Resistances;
    }

    public void setResistances(ArrayList<ResistanceModel> resistances) {
        Resistances = resistances;
    }

    public int getZoom() {
        return Zoom;
    }

    public void setZoom(int zoom) {
        Zoom = zoom;
    }
}
