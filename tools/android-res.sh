#!/usr/bin/env bash
# Build step for Maven: unpacks the AARs that Maven resolved (target/aars.txt, target/test-aars.txt), puts
# their classes into target/classes (test-only ones into target/test-libs, which surefire adds) and makes
# R.java and the resource APK from the app's and the AARs' resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-libs $t/generated-sources/r
res=(); pkgs=()
unpack() { # aar, class folder
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ "$2" != $t/classes ]; then return; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
}
main=":$(cat $t/aars.txt):"
for a in $(tr : ' ' < $t/aars.txt); do unpack "$a" $t/classes; done
for a in $(tr : ' ' < $t/test-aars.txt); do
    if [[ "$main" != *":$a:"* ]]; then unpack "$a" $t/test-libs; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
