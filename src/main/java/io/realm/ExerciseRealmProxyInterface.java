/*
 * Declares realmGet$ and realmSet$ accessor pairs for each field of an exercise: the numeric id
 * and publicNumber, title and text, lists of usage tags and additions, single links to hands and
 * category, and the isCustom and starred flags. SearchQueryHelper's exercise searches match on
 * title, id and usage.content.
 */
package io.realm;

import com.renbenix.energybook.model.Addition;
import com.renbenix.energybook.model.Category;
import com.renbenix.energybook.model.Hands;
import com.renbenix.energybook.model.UsageTag;

public interface ExerciseRealmProxyInterface {

    int realmGet$id();
    void realmSet$id(int id);
    int realmGet$publicNumber();
    void realmSet$publicNumber(int publicNumber);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$text();

    void realmSet$text(String text);

    RealmList<UsageTag> realmGet$usage();

    void realmSet$usage(RealmList<UsageTag> usage);

    RealmList<Addition> realmGet$additions();

    void realmSet$additions(RealmList<Addition> additions);

    Hands realmGet$hands();

    void realmSet$hands(Hands hands);

    Category realmGet$category();

    void realmSet$category(Category category);

    boolean realmGet$isCustom();

    void realmSet$isCustom(boolean isCustom);

    boolean realmGet$starred();

    void realmSet$starred(boolean starred);
}
