// Stand-in for ML Kit's barcode parcel (zzyb): what the detector found, with one nested parcel per value type.
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.graphics.Point;

public class zzyb {
    public int format;
    public int valueType;
    public String rawValue;
    public String displayValue;
    public byte[] rawBytes;
    public Point[] cornerPoints;
    public Calendar calendar;
    public Contact contact;
    public DriverLicense driverLicense;
    public Email email;
    public Geo geo;
    public Phone phone;
    public Pair sms;
    public Pair url;
    public WiFi wifi;

    public int zza() { return format; }
    public int zzb() { return valueType; }
    public Calendar zzc() { return calendar; }
    public Contact zzd() { return contact; }
    public DriverLicense zze() { return driverLicense; }
    public Email zzf() { return email; }
    public Geo zzg() { return geo; }
    public Phone zzh() { return phone; }
    public Pair zzi() { return sms; }
    public Pair zzj() { return url; }
    public WiFi zzk() { return wifi; }
    public String zzl() { return rawValue; }
    public String zzm() { return displayValue; }
    public byte[] zzn() { return rawBytes; }
    public Point[] zzo() { return cornerPoints; }

    /** summary zzg, description zzc, location zzd, organizer zze, status zzf, start zzb, end zza. */
    public static class Calendar {
        public String summary, description, location, organizer, status;
        public zzxq start, end;

        public String zzg() { return summary; }
        public String zzc() { return description; }
        public String zzd() { return location; }
        public String zze() { return organizer; }
        public String zzf() { return status; }
        public zzxq zzb() { return start; }
        public zzxq zza() { return end; }
    }

    /** formatted zzb, pronunciation zzf, prefix zze, first zza, middle zzd, last zzc, suffix zzg. */
    public static class PersonName {
        public String formatted, pronunciation, prefix, first, middle, last, suffix;

        public String zza() { return first; }
        public String zzb() { return formatted; }
        public String zzc() { return last; }
        public String zzd() { return middle; }
        public String zze() { return prefix; }
        public String zzf() { return pronunciation; }
        public String zzg() { return suffix; }
    }

    public static class Address {
        public int type;
        public String[] lines;

        public int zza() { return type; }
        public String[] zzb() { return lines; }
    }

    public static class Contact {
        public PersonName name;
        public String organization, title;
        public Address[] addresses;
        public Email[] emails;
        public Phone[] phones;
        public String[] urls;

        public PersonName zza() { return name; }
        public String zzb() { return organization; }
        public String zzc() { return title; }
        public Address[] zzd() { return addresses; }
        public Email[] zze() { return emails; }
        public Phone[] zzf() { return phones; }
        public String[] zzg() { return urls; }
    }

    /** type zza, address zzb, body zzc, subject zzd. */
    public static class Email {
        public int type;
        public String address, body, subject;

        public int zza() { return type; }
        public String zzb() { return address; }
        public String zzc() { return body; }
        public String zzd() { return subject; }
    }

    public static class Phone {
        public int type;
        public String number;

        public int zza() { return type; }
        public String zzb() { return number; }
    }

    public static class Geo {
        public double lat, lng;

        public double zza() { return lat; }
        public double zzb() { return lng; }
    }

    /** SMS (message, number) and URL bookmark (title, url). */
    public static class Pair {
        public String first, second;

        public String zza() { return first; }
        public String zzb() { return second; }
    }

    /** encryption zza, password zzb, ssid zzc. */
    public static class WiFi {
        public int encryption;
        public String password, ssid;

        public int zza() { return encryption; }
        public String zzb() { return password; }
        public String zzc() { return ssid; }
    }

    /** Fourteen fields, read back in the order the adapter names them. */
    public static class DriverLicense {
        public String[] fields = new String[14];

        public String zza() { return fields[0]; }
        public String zzb() { return fields[1]; }
        public String zzc() { return fields[2]; }
        public String zzd() { return fields[3]; }
        public String zze() { return fields[4]; }
        public String zzf() { return fields[5]; }
        public String zzg() { return fields[6]; }
        public String zzh() { return fields[7]; }
        public String zzi() { return fields[8]; }
        public String zzj() { return fields[9]; }
        public String zzk() { return fields[10]; }
        public String zzl() { return fields[11]; }
        public String zzm() { return fields[12]; }
        public String zzn() { return fields[13]; }
    }
}
