// Stand-in for ML Kit's Barcode.DriverLicense value.
package qb;

public class c_2 {
    public final String documentType;
    public final String firstName;
    public final String middleName;
    public final String lastName;
    public final String gender;
    public final String addressStreet;
    public final String addressCity;
    public final String addressState;
    public final String addressZip;
    public final String licenseNumber;
    public final String issueDate;
    public final String expiryDate;
    public final String birthDate;
    public final String issuingCountry;

    public c_2(String documentType, String firstName, String middleName, String lastName, String gender, String addressStreet, String addressCity, String addressState, String addressZip, String licenseNumber, String issueDate, String expiryDate, String birthDate, String issuingCountry) {
        this.documentType = documentType;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.addressStreet = addressStreet;
        this.addressCity = addressCity;
        this.addressState = addressState;
        this.addressZip = addressZip;
        this.licenseNumber = licenseNumber;
        this.issueDate = issueDate;
        this.expiryDate = expiryDate;
        this.birthDate = birthDate;
        this.issuingCountry = issuingCountry;
    }
}
