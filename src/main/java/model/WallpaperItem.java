package model;

/**
 * One entry of the "Wallpaper" array: its name is also its file name.
 */
public class WallpaperItem {
    private final int id;
    private final String category;
    private final String name;
    private final String type;
    private final String url;

    public WallpaperItem(int id, String category, String name, String type, String url) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
