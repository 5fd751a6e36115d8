#!/usr/bin/env bash
# Test ssh host: a private OpenSSH server on 127.0.0.2:22 (ECDSA and ed25519 host keys) with the
# user chase (password chasepw) and the remote stand-ins from stubs/ in its bindir and mpidir.
# Run as root: .ci/sshd.sh (start, or restart) or .ci/sshd.sh stop.
set -euo pipefail
cd "$(dirname "$0")/.."
D=/tmp/chase-sshd

if [ -f "$D/sshd.pid" ]; then
	kill "$(cat "$D/sshd.pid")" 2>/dev/null || true
	rm -f "$D/sshd.pid"
fi
[ "${1:-start}" = stop ] && exit 0

if [ ! -x /usr/sbin/sshd ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update && apt-get install -y openssh-server
fi
# the package's own service would hold port 22 on every address
service ssh stop 2>/dev/null || /etc/init.d/ssh stop 2>/dev/null || true

mkdir -p /run/sshd "$D"
id chase >/dev/null 2>&1 || useradd -m -s /bin/bash chase
echo 'chase:chasepw' | chpasswd
[ -f "$D/hostkey_ecdsa" ] || ssh-keygen -q -t ecdsa -b 256 -N '' -f "$D/hostkey_ecdsa"
[ -f "$D/hostkey_ed25519" ] || ssh-keygen -q -t ed25519 -N '' -f "$D/hostkey_ed25519"
cat > "$D/sshd_config" <<CONF
ListenAddress 127.0.0.2:22
HostKey $D/hostkey_ecdsa
HostKey $D/hostkey_ed25519
PidFile $D/sshd.pid
UsePAM no
PasswordAuthentication yes
KbdInteractiveAuthentication no
PermitRootLogin no
StrictModes no
Subsystem sftp /usr/lib/openssh/sftp-server
CONF

# remote stand-ins: bindir ~chase/phase/bin, mpidir ~chase/mpi
install -d -o chase -g chase ~chase/phase ~chase/phase/bin ~chase/mpi ~chase/mpi/bin
install -m 755 -o chase -g chase stubs/mpirun ~chase/mpi/bin/mpirun
install -m 755 -o chase -g chase stubs/phasevars.sh ~chase/phase/bin/phasevars.sh
# the solver stand-ins (stubs/phase, stubs/ekcal) go into the bindir too
for f in phase ekcal; do
	if [ -f "stubs/$f" ]; then install -m 755 -o chase -g chase "stubs/$f" ~chase/phase/bin/$f; fi
done

/usr/sbin/sshd -f "$D/sshd_config" -E "$D/sshd.log"
