// Stand-in for ML Kit's calendar date-time parcel (zzxq).
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzxq {
    public int year, month, day, hours, minutes, seconds;
    public boolean utc;
    public String rawValue;

    public int zzf() { return year; }
    public int zzd() { return month; }
    public int zza() { return day; }
    public int zzb() { return hours; }
    public int zzc() { return minutes; }
    public int zze() { return seconds; }
    public boolean zzh() { return utc; }
    public String zzg() { return rawValue; }
}
