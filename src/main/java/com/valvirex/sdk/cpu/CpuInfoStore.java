/*
 * Persists the CPU frequency, core count and name in the private SharedPreferences file
 * VulturePreferences, so they can be read back on a later run.
 */
package com.valvirex.sdk.cpu;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuInfoStore {

    private SharedPreferences preferences;

    private String cpuFrequencyKey = "cpu_frequency";
    private String cpuCoreCountKey = "cpu_core_count";
    private String cpuNameKey = "cpu_name";

    public CpuInfoStore(Context context) {
        preferences = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no value has been stored; getCpuName likewise returns an empty string.
     */
    public int getCpuFrequency(){
        return preferences.getInt(cpuFrequencyKey, 0);
    }

    public int getCpuCoreCount(){
        return preferences.getInt(cpuCoreCountKey, 0);
    }


    public String getCpuName(){
        return preferences.getString(cpuNameKey, "");
    }



    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after the call sees the new value.
     */
    public void setCpuFrequency(int frequency){
        preferences.edit().putInt(cpuFrequencyKey, frequency).apply();
    }

    public void setCpuCoreCount(int coreCount){
        preferences.edit().putInt(cpuCoreCountKey, coreCount).apply();
    }

    public void setCpuName(String cpuName){
        preferences.edit().putString(cpuNameKey, cpuName).apply();
    }
}
