package mobile.enocta.com.nativeplayer.DataModels;

/**
 * Named script entry with an empty default function, disabled by default.
 */
public class ScriptItem {

    public String name;
    public String defaultFunction = "function(){};";
    public Boolean enabled=false;
}
