#!/usr/bin/env bash
# Packages the app's resources with Debian's aapt (v1) against the framework-res.apk given as $1.
# - unpacks each aar that Maven copied to target/aars: its classes go to target/classes, its res/
#   to target/aar/NAME/res with the three changes aapt v1 needs (<id> items in values, no format on
#   android: attrs in styleables, "@+id/" for ids a layout names before it declares them);
# - writes target/res-public/values/public.xml, which gives each app resource that exists under
#   res/ the number the committed R.java holds for it;
# - writes target/app.ap_ and the libraries' R classes (the app's own R is the committed one).
set -euo pipefail
cd "$(dirname "$0")/.."
fw=$1
t=target
rm -rf $t/aar $t/generated-sources/r $t/res-public
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/res-public/values $t/assets
pkgs=()
resdirs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $t/classes
    done
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr) format="[^"]*" (name="android:[^"]*")/\1 \2/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        resdirs+=(-S "$d/res")
    fi
done

res=src/main/res
public=$t/res-public/values/public.xml
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk '/static final class/ { type = $5 } /public static final int [A-Za-z0-9_]+ = 0x/ { print type, $5, $7 }' \
        src/main/java/com/mivolix/rajdhanistar/R.java | tr -d ';' |
    while read -r type name id; do
        case $type in
            anim|drawable|layout|menu)
                compgen -G "$res/$type*/$name.*" > /dev/null || continue ;;
            string|color|dimen)
                grep -qs "<$type name=\"$name\"" $res/values/*.xml || continue ;;
            id)
                grep -rqs "@+id/$name\"" $res || continue
                echo "    <item type=\"id\" name=\"$name\"/>" ;;
            *) continue ;;
        esac
        echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    done
    echo '</resources>'
} > $public

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S $res -S $t/res-public "${resdirs[@]}" \
    -I "$fw" -J $t/generated-sources/r -F $t/app.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f $t/generated-sources/r/com/mivolix/rajdhanistar/R.java
