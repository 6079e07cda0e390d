#!/bin/bash
# The sources that compile: src/main/java less the files listed in build/out-of-build.txt
# (paths relative to src/main/java, one a line; '#' starts a comment) -> target/src-main.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/src-main; mkdir -p target
cp -a src/main/java target/src-main
awk '{sub(/#.*/, ""); gsub(/[ \t]+$/, "")} NF' build/out-of-build.txt | sed 's#^#target/src-main/#' | xargs -r rm -f
