/*
 * Holds one structured barcode value of three kinds; the constructor that ran decides which field
 * group is set, so readers must know the kind before reading fields. Lists and nested values are
 * stored by reference as given.
 */
package app.bridge;

import java.util.List;

/**
 * ML Kit's person name, calendar event and contact info values in one holder; each constructor
 * fills its own fields and leaves the others null.
 */
public final class c3_2 {
    public String formattedName, pronunciation, prefix, first, middle, last, suffix;
    public String summary, description, location, organizer, status;
    public qb.b_2 start, end;
    /**
     * Set only by the third constructor, which takes another instance built by the first
     * constructor.
     */
    public c3_2 name;
    public String organization, title;
    public List<qb.f_2> phones;
    public List<qb.d_2> emails;
    public List<String> urls;
    public List<qb.a_2> addresses;

    public c3_2(String formattedName, String pronunciation, String prefix, String first, String middle, String last, String suffix) {
        this.formattedName = formattedName;
        this.pronunciation = pronunciation;
        this.prefix = prefix;
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.suffix = suffix;
    }

    /**
     * A call whose last two arguments are bare null literals matches both this and the first
     * constructor and fails to compile unless they are cast.
     */
    public c3_2(String summary, String description, String location, String organizer, String status, qb.b_2 start, qb.b_2 end) {
        this.summary = summary;
        this.description = description;
        this.location = location;
        this.organizer = organizer;
        this.status = status;
        this.start = start;
        this.end = end;
    }

    public c3_2(c3_2 name, String organization, String title, List<qb.f_2> phones, List<qb.d_2> emails, List<String> urls,
            List<qb.a_2> addresses) {
        this.name = name;
        this.organization = organization;
        this.title = title;
        this.phones = phones;
        this.emails = emails;
        this.urls = urls;
        this.addresses = addresses;
    }
}
