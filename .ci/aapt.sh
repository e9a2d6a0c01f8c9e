set -e
cd "$(dirname "$0")/.."
rm -rf target/aar
out=target/generated-sources/r; mkdir -p $out target/classes
args=(); pkgs=()
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither <id name=../> nor the framework attribute android:lStar (API 31): rewrite
    # them (the lStar index keeps its R name ColorStateListItem_android_lStar and reads its default).
    args+=(-S "$d/res")
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
python3 .ci/jetify.py target/classes
aapt package -f -m --auto-add-overlay -J $out -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "com.galvedex.mylibrary:${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
