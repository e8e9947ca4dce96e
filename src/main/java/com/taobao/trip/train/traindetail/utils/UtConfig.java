/*
 * Builds tracking identifiers from the spm and control-name fields, and merges caller arguments
 * into one held page-argument map that it returns.
 */
package com.taobao.trip.train.traindetail.utils;

import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UtConfig implements Serializable {

    Map<String, String> pageArg = new HashMap<String, String>();
    public String spmC = "";
    public String spmD = "";
    public String ctlName = "";
    /**
     * Being transient, the view is skipped by serialization and comes back null.
     */
    public transient View view = null;

    public String getViewId() {
        // For example, ctlName "buy", spmC "a" and spmD "1" give "buy_a_1".
        return ctlName + "_" + spmC + "_" + spmD;
    }

    public Map<String, String> getMerPageArg(Map<String, String> param) {
        // Writes into the held map itself, so keys from earlier calls remain and repeated keys
        // take the newest value.
        pageArg.putAll(param);
        return pageArg;
    }

    public Map<String, String> getMerPageArgForExp(Map<String, String> param, String spmB) {
        Map<String, String> merPageArg = getMerPageArg(param);
        // Replaces any "spm" entry from param, e.g. "b.a.1".
        merPageArg.put("spm", spmB + "." + spmC + "." + spmD);
        return merPageArg;
    }
}
