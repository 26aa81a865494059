#!/usr/bin/env bash
# Starts the web program: Firebird 3.0 up (installed from Debian's packages when missing), the
# database created from the schema when missing, WildFly 26 (unpacked under target/) with Jaybird
# and the datasource, and issweb.war deployed. The portal then answers on http://localhost:8080/issweb/
#
#   ./run-web.sh          build, start and deploy
#   ./run-web.sh stop     stop WildFly, GreenMail and the stand-ins that this script started (Firebird keeps running)
#   ./run-web.sh firebird only Firebird up (what the tests of the session beans need)
#
# Settings (environment): SKIP_BUILD=1 deploys the war already built; ISSWEB_WAR another war file;
# ISSWEB_DB the database file.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$(pwd)

WILDFLY_VERSION=26.1.3.Final
JAYBIRD=org.firebirdsql.jdbc:jaybird:5.0.6.java11
WILDFLY_HOME=$ROOT/target/wildfly-$WILDFLY_VERSION
DEPLOY=$WILDFLY_HOME/standalone/deployments
DB=${ISSWEB_DB:-/var/lib/firebird/3.0/data/issweb.fdb}
SQL=$ROOT/001_br/src/main/resources/db
LOG=$ROOT/target/run-web
WAR=${ISSWEB_WAR:-$ROOT/002_issweb/target/issweb.war}
STUBS_JAR=$ROOT/stubs/target/stubs-1.0-SNAPSHOT.jar
STUBS="8091 stubs.cep.CepServer|8092 stubs.ibpt.IbptServer|8085 stubs.pix.ServicosWebPix"
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo

porta_aberta() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
espera_porta() { for _ in $(seq 1 "$2"); do porta_aberta "$1" && return 0; sleep 1; done; return 1; }
# Each process that the script starts (WildFly, GreenMail, the stand-ins) leaves its pid in $LOG/NAME.pid.
# encerrar NAME TEXT ends that process, and waits for its end, while its command line still holds TEXT.
encerrar() {
    local pid linha
    pid=$(cat "$LOG/$1.pid" 2>/dev/null) || return 0
    rm -f "$LOG/$1.pid"
    linha=$(tr '\0' ' ' 2>/dev/null <"/proc/$pid/cmdline") || return 0
    case $linha in *"$2"*) ;; *) return 0 ;; esac
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 60); do [ -e "/proc/$pid" ] || return 0; sleep 1; done
    echo "O processo $pid ($1) não terminou." >&2
}
parar_wildfly() {
    if porta_aberta 9990; then "$WILDFLY_HOME/bin/jboss-cli.sh" --connect --command=:shutdown >/dev/null || true; fi
    encerrar wildfly "$WILDFLY_HOME/bin/standalone.sh"
    for _ in $(seq 1 60); do porta_aberta 9990 || return 0; sleep 1; done
}

if [ "${1:-}" = stop ]; then
    parar_wildfly
    encerrar greenmail "$LOG/greenmail.jar"
    IFS='|' read -ra lista <<<"$STUBS|8084 stubs.nfsenacional.ApiNfseNacional"
    for stub in "${lista[@]}"; do encerrar "${stub##*.}" "$STUBS_JAR"; done
    echo "WildFly parado, com o GreenMail e os substitutos (stubs/) que este script iniciou."
    exit 0
fi

# --- Firebird 3.0 -----------------------------------------------------------------------------
if [ ! -x /usr/sbin/fbguard ]; then
    echo "Instalando firebird3.0-server..."
    $SUDO apt-get update -qq
    $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server >/dev/null
fi
command -v curl >/dev/null || { $SUDO apt-get update -qq; $SUDO apt-get install -y -qq curl >/dev/null; }
if ! porta_aberta 3050; then
    echo "Iniciando o Firebird..."
    $SUDO install -d -o firebird -g firebird /run/firebird3.0
    $SUDO su -s /bin/sh firebird -c "/usr/sbin/fbguard -daemon -forever"
    espera_porta 3050 30 || { echo "O Firebird não abriu a porta 3050." >&2; exit 1; }
fi
[ "${1:-}" = firebird ] && exit 0
FB_PASSWORD=$($SUDO sh -c '. /etc/firebird/3.0/SYSDBA.password; printf %s "$ISC_PASSWORD"')
isql() { isql-fb -q -ch UTF8 -user SYSDBA -password "$FB_PASSWORD" "$@"; }

mkdir -p "$LOG"
if ! $SUDO test -f "$DB"; then
    echo "Criando o banco $DB..."
    echo "CREATE DATABASE 'localhost:$DB' PAGE_SIZE 16384 DEFAULT CHARACTER SET UTF8;" | isql
    isql -i "$SQL/01-geradores.sql" "localhost:$DB" >"$LOG/01-geradores.log" 2>&1 || true
fi

# --- build and WildFly ------------------------------------------------------------------------
if [ "${SKIP_BUILD:-}" != 1 ] || [ ! -f "$WAR" ]; then
    echo "Compilando (mvn install)..."
    mvn -B -q install -Dmaven.test.skip=true
fi
if [ ! -x "$WILDFLY_HOME/bin/standalone.sh" ]; then
    echo "Descompactando o WildFly $WILDFLY_VERSION em target/..."
    mvn -B -q -N dependency:unpack -Dartifact=org.wildfly:wildfly-dist:$WILDFLY_VERSION:zip -DoutputDirectory="$ROOT/target"
fi
if [ ! -f "$DEPLOY/jaybird.jar" ]; then
    mvn -B -q -N dependency:copy -Dartifact=$JAYBIRD -DoutputDirectory="$LOG"
    cp "$LOG/jaybird-${JAYBIRD##*:}.jar" "$DEPLOY/jaybird.jar"
fi
cat >"$LOG/issweb-ds.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<datasources xmlns="http://www.jboss.org/ironjacamar/schema">
    <datasource jndi-name="java:jboss/datasources/IssWebDS" pool-name="IssWebDS">
        <connection-url>jdbc:firebird://localhost:3050/$DB?charSet=UTF-8</connection-url>
        <driver>jaybird.jar</driver>
        <security><user-name>SYSDBA</user-name><password>$FB_PASSWORD</password></security>
        <validation><check-valid-connection-sql>SELECT 1 FROM RDB\$DATABASE</check-valid-connection-sql></validation>
    </datasource>
</datasources>
EOF
cmp -s "$LOG/issweb-ds.xml" "$DEPLOY/issweb-ds.xml" || cp "$LOG/issweb-ds.xml" "$DEPLOY/issweb-ds.xml"
# --- mail: GreenMail (SMTP localhost:3025, IMAP 3143, its API on 8083), where the seed's GR_CONF_EMAIL points
GREENMAIL=com.icegreen:greenmail-standalone:1.6.15
if ! porta_aberta 3025; then
    [ -f "$LOG/greenmail.jar" ] || { mvn -B -q -N dependency:copy -Dartifact=$GREENMAIL -DoutputDirectory="$LOG" \
        && mv "$LOG/greenmail-standalone-${GREENMAIL##*:}.jar" "$LOG/greenmail.jar"; }
    echo "Iniciando o GreenMail (SMTP localhost:3025)..."
    nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled \
        -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8083 -jar "$LOG/greenmail.jar" >"$LOG/greenmail.out" 2>&1 &
    echo $! >"$LOG/greenmail.pid"
    espera_porta 3025 30 || echo "O GreenMail não abriu a porta 3025; veja $LOG/greenmail.out" >&2
fi
# --- stand-ins (stubs/) for the address look-up (CEP: ws/cep SOAP and ViaCEP, localhost:8091) and the IBPT
# tax-table API (localhost:8092); the program reaches them through the settings issweb.*.url set below; and
# the services web API that registers the slips and issues their PIX (localhost:8085, FI_CONFIG.ENDERECOPIX_CON)
IFS='|' read -ra lista <<<"$STUBS"
for stub in "${lista[@]}"; do
    porta=${stub%% *}
    if ! porta_aberta "$porta"; then
        nohup java -cp "$STUBS_JAR" ${stub#* } "$porta" >"$LOG/${stub##*.}.out" 2>&1 &
        echo $! >"$LOG/${stub##*.}.pid"
        espera_porta "$porta" 15 || echo "${stub#* } não abriu a porta $porta; veja $LOG/${stub##*.}.out" >&2
    fi
done
# the national NFS-e API (localhost:8084, LI_CONFIG.URL_API_NFSE_CNF), which answers the XML of a note in the
# national layout as the database holds it: a stand-in there that reads another database is ended first
for cmdline in /proc/[0-9]*/cmdline; do
    linha=$(tr '\0' ' ' 2>/dev/null <"$cmdline") || continue
    case $linha in *"3050/$DB?"*) ;; *" stubs.nfsenacional.ApiNfseNacional "*" 8084 ")
        pid=${cmdline#/proc/}; kill "${pid%/cmdline}" 2>/dev/null || true
        for _ in $(seq 1 15); do porta_aberta 8084 || break; sleep 1; done ;;
    esac
done
if ! porta_aberta 8084; then
    nohup java -cp "$STUBS_JAR:$DEPLOY/jaybird.jar" stubs.nfsenacional.ApiNfseNacional \
        "jdbc:firebird://localhost:3050/$DB?charSet=UTF-8" SYSDBA "$FB_PASSWORD" 8084 >"$LOG/ApiNfseNacional.out" 2>&1 &
    echo $! >"$LOG/ApiNfseNacional.pid"
    espera_porta 8084 15 || echo "stubs.nfsenacional.ApiNfseNacional não abriu a porta 8084; veja $LOG/ApiNfseNacional.out" >&2
fi
cli() { "$WILDFLY_HOME/bin/jboss-cli.sh" --connect "$@"; }
publicar() {
    cli --command="undeploy issweb.war" >/dev/null 2>&1 || true
    cli --command="deploy $WAR --name=issweb.war" >>"$LOG/deploy.log" 2>&1
}
iniciar_wildfly() {
    porta_aberta 9990 && return 0
    echo "Iniciando o WildFly..."
    export JAVA_OPTS="-Xms256m -Xmx2g -Djava.net.preferIPv4Stack=true -Djava.awt.headless=true -Duser.language=pt -Duser.country=BR"
    # in the background of its script, which hands a TERM on to it (encerrar)
    LAUNCH_JBOSS_IN_BACKGROUND=1 nohup "$WILDFLY_HOME/bin/standalone.sh" >"$LOG/wildfly.out" 2>&1 &
    echo $! >"$LOG/wildfly.pid"
    espera_porta 9990 120 || { echo "O WildFly não iniciou; veja $LOG/wildfly.out" >&2; exit 1; }
    for _ in $(seq 1 120); do
        [ "$(cli --command='read-attribute server-state' 2>/dev/null)" = running ] && break
        sleep 1
    done
}
# A database without its first rows (a new one): Hibernate makes its tables in a first deploy, which fails on the
# empty settings (PortalMB); the Quartz scheduler that web.xml started outlives that deploy, so WildFly starts
# again, on its datasource, and the scripts add the views, procedures and first rows in between.
configurado=0
echo "SELECT 'CONFIG=' || COUNT(*) FROM GR_CONFISSWEB;" | isql "localhost:$DB" 2>/dev/null | grep -q "CONFIG=1" && configurado=1
[ $configurado = 1 ] || parar_wildfly
iniciar_wildfly
for propriedade in issweb.cep.url=http://localhost:8091/CepService/WebCep.dll/soap/IcoWebCep \
        issweb.viacep.url=http://localhost:8091/ws/ issweb.ibpt.url=http://localhost:8092/api/v1/servicos; do
    cli --command="/system-property=${propriedade%%=*}:read-resource" >/dev/null 2>&1 \
        || cli --command="/system-property=${propriedade%%=*}:add(value=\"${propriedade#*=}\")" >/dev/null
done
echo "Publicando issweb.war..."
publicado=0; publicar && publicado=1
if [ $configurado = 0 ]; then
    echo "Reiniciando o WildFly sobre os dados iniciais..."
    parar_wildfly
fi
# both scripts can run again: they make or insert only what is missing
isql -i "$SQL/02-objetos.sql" "localhost:$DB" >"$LOG/02-objetos.log" 2>&1 || true
isql -i "$SQL/03-dados.sql" "localhost:$DB" >"$LOG/03-dados.log" 2>&1 || true
if [ $configurado = 0 ] || [ $publicado = 0 ]; then
    iniciar_wildfly
    publicar || {
        echo "issweb.war não foi publicado; veja $LOG/deploy.log e $WILDFLY_HOME/standalone/log/server.log" >&2
        tail -5 "$LOG/deploy.log" >&2
        exit 1
    }
fi

status=$(curl -s -o /dev/null -w '%{http_code}' http://localhost:8080/issweb/login.xhtml || true)
echo "Portal: http://localhost:8080/issweb/ (página de login: HTTP $status)"
[ "$status" = 200 ]
