package obnerel.core.beans;

/** A country calling code for SMS login, such as "+86" with its region name. */
public class PhoneCode {
    public String code;
    public String name;
}
