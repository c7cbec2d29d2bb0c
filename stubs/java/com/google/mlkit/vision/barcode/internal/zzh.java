// Stand-in for ML Kit's BarcodeScanner (zzh): finds the barcodes in an image by handing it on to ZXing, and
// gives them back as ML Kit barcodes (format and value-type numbers as ML Kit's).
package com.google.mlkit.vision.barcode.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.Image;
import app.barcode.model.BarcodeWrapper;
import app.bridge.BarcodeResultAdapter;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxq;
import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import input.ScanImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import options.ScannerOptions;

/**
 * Decodes with ZXing on the calling thread and returns an already completed task, while ML Kit
 * runs its own detector in the background.
 */
public class zzh {
    /** ZXing formats in ML Kit's bit order: bit i is FORMATS[i] (CODE_128 = 1 ... AZTEC = 4096). */
    static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
        BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    public final ScannerOptions options;

    public zzh(ScannerOptions options) {
        this.options = options;
    }

    public Task<List<BarcodeWrapper>> process(ScanImage image) {
        try {
            return Tasks.forResult(detect(image));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    List<BarcodeWrapper> detect(ScanImage image) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (int i = 0; i < FORMATS.length; i++) {
            if (options.formatMask == 0 || (options.formatMask & (1 << i)) != 0) formats.add(FORMATS[i]);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<BarcodeWrapper> barcodes = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(luminance(image))), hints);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            barcodes.add(new BarcodeWrapper(new BarcodeResultAdapter(toParcel(result))));
        }
        return barcodes;
    }

    static LuminanceSource luminance(ScanImage image) {
        if (image.bitmap != null) {
            Bitmap bitmap = image.bitmap;
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        // YUV_420_888: the first plane is the luminance.
        Image.Plane plane = image.image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] luma = new byte[buffer.remaining()];
        buffer.get(luma);
        int rowStride = plane.getRowStride();
        return new PlanarYUVLuminanceSource(luma, rowStride, luma.length / rowStride, 0, 0, image.width, image.height, false);
    }

    static zzyb toParcel(Result result) {
        zzyb parcel = new zzyb();
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == result.getBarcodeFormat()) parcel.format = 1 << i;
        }
        parcel.rawValue = result.getText();
        parcel.rawBytes = result.getRawBytes();
        ResultPoint[] points = result.getResultPoints();
        parcel.cornerPoints = new Point[points == null ? 0 : points.length];
        for (int i = 0; i < parcel.cornerPoints.length; i++) {
            parcel.cornerPoints[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        parcel.displayValue = parsed.getDisplayResult();
        switch (parsed.getType()) {
            case ADDRESSBOOK: {
                AddressBookParsedResult card = (AddressBookParsedResult) parsed;
                zzyb.Contact contact = parcel.contact = new zzyb.Contact();
                if (card.getNames() != null && card.getNames().length > 0) {
                    contact.name = new zzyb.PersonName();
                    // Only the formatted name and pronunciation are filled; the first, middle and
                    // last name parts of ML Kit's PersonName stay unset.
                    contact.name.formatted = card.getNames()[0];
                    contact.name.pronunciation = card.getPronunciation();
                }
                contact.organization = card.getOrg();
                contact.title = card.getTitle();
                contact.urls = card.getURLs();
                String[] numbers = card.getPhoneNumbers() == null ? new String[0] : card.getPhoneNumbers();
                contact.phones = new zzyb.Phone[numbers.length];
                // Phones, emails and addresses get no type (home, work and so on), though ML Kit's
                // contact entries carry one.
                for (int i = 0; i < numbers.length; i++) contact.phones[i] = phone(numbers[i]);
                String[] mails = card.getEmails() == null ? new String[0] : card.getEmails();
                contact.emails = new zzyb.Email[mails.length];
                for (int i = 0; i < mails.length; i++) contact.emails[i] = email(mails[i], null, null);
                String[] lines = card.getAddresses() == null ? new String[0] : card.getAddresses();
                contact.addresses = new zzyb.Address[lines.length];
                for (int i = 0; i < lines.length; i++) {
                    contact.addresses[i] = new zzyb.Address();
                    contact.addresses[i].lines = lines[i].split("\n");
                }
                parcel.valueType = 1;
                break;
            }
            case EMAIL_ADDRESS: {
                EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
                String[] to = mail.getTos();
                parcel.email = email(to != null && to.length > 0 ? to[0] : null, mail.getSubject(), mail.getBody());
                parcel.valueType = 2;
                break;
            }
            case ISBN:
                parcel.valueType = 3;
                break;
            case TEL:
                parcel.phone = phone(((TelParsedResult) parsed).getNumber());
                parcel.valueType = 4;
                break;
            case PRODUCT:
                parcel.valueType = 5;
                break;
            case SMS: {
                SMSParsedResult sms = (SMSParsedResult) parsed;
                parcel.sms = pair(sms.getBody(), sms.getNumbers()[0]);
                parcel.valueType = 6;
                break;
            }
            case URI:
                parcel.url = pair(((URIParsedResult) parsed).getTitle(), ((URIParsedResult) parsed).getURI());
                parcel.valueType = 8;
                break;
            case WIFI: {
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                parcel.wifi = new zzyb.WiFi();
                parcel.wifi.ssid = wifi.getSsid();
                parcel.wifi.password = wifi.getPassword();
                String type = wifi.getNetworkEncryption() == null ? "" : wifi.getNetworkEncryption().toUpperCase();
                // ZXing's encryption text becomes ML Kit's WiFi type: "wpa2" upper-cases to WPA2
                // and gives 2, "WEP" gives 3, and "nopass" or none gives 1.
                parcel.wifi.encryption = type.startsWith("WPA") ? 2 : type.equals("WEP") ? 3 : 1;
                parcel.valueType = 9;
                break;
            }
            case GEO:
                parcel.geo = new zzyb.Geo();
                parcel.geo.lat = ((GeoParsedResult) parsed).getLatitude();
                parcel.geo.lng = ((GeoParsedResult) parsed).getLongitude();
                parcel.valueType = 10;
                break;
            case CALENDAR: {
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                zzyb.Calendar calendar = parcel.calendar = new zzyb.Calendar();
                calendar.summary = event.getSummary();
                calendar.description = event.getDescription();
                calendar.location = event.getLocation();
                calendar.organizer = event.getOrganizer();
                calendar.start = dateTime(event.getStartTimestamp());
                calendar.end = event.getEndTimestamp() < 0 ? null : dateTime(event.getEndTimestamp());
                parcel.valueType = 11;
                break;
            }
            default:
                // Any other parsed type becomes 7, text, so this stub never reports ML Kit's
                // unknown (0) or driver licence (12) types.
                parcel.valueType = 7;
        }
        return parcel;
    }

    static zzyb.Phone phone(String number) {
        zzyb.Phone phone = new zzyb.Phone();
        phone.number = number;
        return phone;
    }

    static zzyb.Email email(String address, String subject, String body) {
        zzyb.Email email = new zzyb.Email();
        email.address = address;
        email.subject = subject;
        email.body = body;
        return email;
    }

    static zzyb.Pair pair(String first, String second) {
        zzyb.Pair pair = new zzyb.Pair();
        pair.first = first;
        pair.second = second;
        return pair;
    }

    /**
     * Fields are read in the device's default time zone, and month is shifted to 1-12 (January, 0,
     * becomes 1); ML Kit's UTC flag and raw value are not filled.
     */
    static zzxq dateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        zzxq time = new zzxq();
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hours = calendar.get(Calendar.HOUR_OF_DAY);
        time.minutes = calendar.get(Calendar.MINUTE);
        time.seconds = calendar.get(Calendar.SECOND);
        return time;
    }
}
