/*
 * Holds one tip's six text values, set once through the constructor and read through getters, with
 * getFecha reordering the stored date-time text on each call.
 */
package dfj.developer.serviceauto.Objects;

public class Tips {
    private String id = "";
    private String tittle = "";
    private String description = "";
    private String image = "";
    private String fecha = "";
    private String status = "";

    public Tips(String id, String tittle, String description, String image, String fecha, String status) {
        this.id = id;
        this.tittle = tittle;
        this.description = description;
        this.image = image;
        this.fecha = fecha;
        this.status = status;
    }

    public String getId() { return id; }

    public String getTittle() { return tittle; }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    // Turns "year-month-day time" into "day-month-year time"
    public String getFecha() {
        // Needs a space between date and time, or reading dataTime[1] throws
        // ArrayIndexOutOfBoundsException; anything after a second space is dropped.
        String[] dataTime = fecha.split(" ");
        String date = dataTime[0];

        // Needs at least three dash-separated parts, or part[2] throws; any extra parts are
        // ignored.
        String[] part = date.split("-");

        return part[2] + "-" + part[1] + "-" + part[0] + " " + dataTime[1];
    }

    public String getStatus() { return status; }
}
