#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and builds R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x"
res_args=() ; pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  out="$T/classes"; case "$name" in androidx.test*) out="$T/test-classes";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.beldetia.wms
PROPS
# The backend stand-in's TLS key for the app's host names, and a trust store holding its certificate.
if [ ! -f "$T/wms-trust.jks" ]; then
  rm -f "$T/wms-server.jks"
  keytool -genkeypair -alias wms -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:workspace.example,dns:service.example,dns:test.example,dns:soap.example,dns:myworkspace.example,dns:api.backend.example,dns:localhost \
    -keystore "$T/wms-server.jks" -storetype JKS -storepass changeit -keypass changeit
  keytool -exportcert -alias wms -keystore "$T/wms-server.jks" -storepass changeit -file "$T/wms-server.cer"
  keytool -importcert -noprompt -alias wms -file "$T/wms-server.cer" -keystore "$T/wms-trust.jks" -storetype JKS -storepass changeit
fi
