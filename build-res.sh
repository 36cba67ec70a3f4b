#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and compiles the app's and the libraries' resources with Debian's aapt into
# target/care4sign.ap_, the resource package that Robolectric reads. aapt also writes each
# library's R class; the app keeps its committed R.java, whose ids res/values/public.xml pins.
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf $out/aar $out/generated-sources/aapt
mkdir -p $out/aar $out/classes $out/generated-sources/aapt
res=(-S src/main/res)
pkgs=()
for aar in $out/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $out/classes
    fi
    # material is on the class path for EmailActivity's one field; its resources don't pass aapt 1.
    case $name in material-*) continue ;; esac
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know the <id name="..."/> shorthand.
        find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
        res+=(-S "$dir/res")
        pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/aapt --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F $out/care4sign.ap_
rm $out/generated-sources/aapt/com/example/care4sign/R.java
