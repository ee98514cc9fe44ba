#!/usr/bin/env bash
# Does for Maven what the Android plugin would: unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the class path, and links the resources with Debian's aapt2
# into target/resources.ap_ (read by Robolectric) and R classes for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x flat generated-sources/r
mkdir -p aar-x flat classes test-classes generated-sources/r
packages=()
links=()
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf ../../"$aar")
    case $name in
        androidx.test*) out=test-classes ;;
        *) out=classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$out" && jar xf ../"$dir"/classes.jar && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "flat/$name.zip"
        links+=(-R "flat/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -o resources.ap_ --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    "${links[@]}" -R flat/app.zip --java generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
