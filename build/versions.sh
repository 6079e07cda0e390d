#!/bin/bash
# usage: versions.sh g:a ...  -> prints available versions from maven-metadata (fetched via mvn range resolution)
for ga in "$@"; do g=${ga%%:*}; a=${ga##*:}
d=$(mktemp -d); cat > $d/pom.xml <<P
<project><modelVersion>4.0.0</modelVersion><groupId>p</groupId><artifactId>v</artifactId><version>1</version>
<dependencies><dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>[0,)</version><type>pom</type></dependency></dependencies></project>
P
(cd $d && mvn -q -B dependency:resolve -DexcludeTransitive=true >/dev/null 2>&1)
echo "$ga: $(cat ~/.m2/repository/${g//.//}/$a/maven-metadata-*.xml 2>/dev/null | grep -o '<version>[^<]*' | sed 's/<version>//' | tail -60 | tr '\n' ' ')"
rm -rf $d; done
