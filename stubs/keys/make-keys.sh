#!/usr/bin/env bash
# Makes the test keys of the front-server stand-in with keytool (run in stubs/keys).
# Every store and key password is "123456"; every store is JKS.
set -e
cd "$(dirname "$0")"
rm -f *.jks *.cer
k() { keytool -noprompt -storetype JKS -storepass 123456 -keypass 123456 "$@"; }
gen() { k -genkeypair -keystore "$1.jks" -alias "$1" -keyalg RSA -keysize 2048 -validity 20000 -dname "CN=$2,O=Test,C=CN" ${3:+-ext "$3"}; }
# the root that signs the stand-in's and the merchant's certificates
gen root "Test Root CA" bc:c=ca:true
k -exportcert -rfc -keystore root.jks -alias root -file root.cer
# sign NAME: the root signs NAME's certificate, the chain goes back into NAME.jks, NAME.cer is the PEM
sign() {
  k -certreq -keystore "$1.jks" -alias "$1" -file "$1.csr"
  k -gencert -keystore root.jks -alias root -infile "$1.csr" -outfile "$1.cer" -rfc -validity 20000 ${2:+-ext "$2"}
  cat root.cer "$1.cer" > "$1.chain"
  k -importcert -keystore "$1.jks" -alias "$1" -file "$1.chain"
  rm "$1.csr" "$1.chain"
  [ "$1" = front ] || rm "$1.cer"   # only front.cer (GateWayPin.Cert, GateWayData.Cert) is read
}
gen front "Front Server Stand-in"; sign front          # signs replies, decrypts PINs
gen merchant "Test Merchant"; sign merchant            # signs requests
gen server "127.0.0.1"; sign server san=ip:127.0.0.1   # the stand-in's HTTPS key
gen merchant-ssl "Test Merchant SSL"; sign merchant-ssl # the merchant's SSL key
k -importcert -keystore merchant-trust.jks -alias root -file root.cer   # the merchant's SSL truststore
gen stray "Stray Key"                                   # under no root: for failure tests
