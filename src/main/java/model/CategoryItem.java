package model;

/**
 * One entry of the "Categories" array: a name and the image shown for it.
 */
public class CategoryItem {
    private final String name;
    private final String image;

    public CategoryItem(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
